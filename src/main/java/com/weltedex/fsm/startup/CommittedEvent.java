/*
 * Event that CommitTask publishes after a task is committed and saved.
 */
package com.weltedex.fsm.startup;

public class CommittedEvent implements Event {

}
