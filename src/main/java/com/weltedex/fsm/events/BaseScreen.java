/*
 * Base event type with no data, extended by MessageScreen for text screens.
 */
package com.weltedex.fsm.events;

import com.weltedex.fsm.startup.Event;

public class BaseScreen implements Event {
    public BaseScreen() {
    }
}
