package com.weltedex.fsm.events;

import com.weltedex.fsm.startup.Event;

/**
 * Published by VersionCheckTask when checkAppVersion throws FsmDataException, and by AuthCheckTask
 * for VersionError.
 */
public class VersionErrorScreen implements Event {
    public VersionErrorScreen() {
    }
}
