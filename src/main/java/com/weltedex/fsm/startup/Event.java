package com.weltedex.fsm.startup;

// events to notify home screen
public interface Event {
}
