package com.weltedex.fsm.startup;

/**
 * Published by PhotoSaveTask and StateChangeTask whenever the result is not Ok.
 */
public class FailureEvent implements Event {

}
