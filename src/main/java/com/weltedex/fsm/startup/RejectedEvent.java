/*
 * Event that CommitTask publishes after a call-off succeeds and is saved.
 */
package com.weltedex.fsm.startup;

public class RejectedEvent implements Event {

}
