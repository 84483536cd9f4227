/*
 * Data-less event that VersionCheckTask publishes when the version check hits an IOException.
 */
package com.weltedex.fsm.startup;

public class NetworkErrorScreen implements Event {
    public NetworkErrorScreen() {
    }
}
