/*
 * Data-less event published once the app version check succeeds.
 */
package com.weltedex.fsm.startup;

public class ReadyScreen implements Event {
    public ReadyScreen() {
    }
}
