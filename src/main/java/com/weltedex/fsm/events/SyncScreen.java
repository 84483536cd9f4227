package com.weltedex.fsm.events;

import com.weltedex.fsm.startup.Event;

/**
 * Published by CheckAuthTask when worker status is not AtHome, and by AuthCheckTask once the
 * shift has started.
 */
public class SyncScreen implements Event {
    public SyncScreen() {
    }
}
