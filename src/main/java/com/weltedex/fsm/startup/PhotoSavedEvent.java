/*
 * Event that PhotoSaveTask publishes once the task is saved locally.
 */
package com.weltedex.fsm.startup;

public class PhotoSavedEvent implements Event {

}
