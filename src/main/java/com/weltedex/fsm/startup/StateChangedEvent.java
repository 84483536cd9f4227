/*
 * Event that StateChangeTask publishes once the new state is saved locally.
 */
package com.weltedex.fsm.startup;

public class StateChangedEvent implements Event {

}
