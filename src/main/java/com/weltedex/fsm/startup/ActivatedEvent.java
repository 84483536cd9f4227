/*
 * Event that ActivateTask publishes once the task sync succeeds.
 */
package com.weltedex.fsm.startup;

public class ActivatedEvent implements Event {

}
