package com.weltedex.fsm.startup;

/**
 * Published by PhotoSaveTask and StateChangeTask whenever the result is not Ok, and by
 * ActivateTask for a result without its own branch.
 */
public class FailureEvent implements Event {

}
