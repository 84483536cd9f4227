/*
 * Event holding the LoginRunner it was created for, published when the worker is AtHome.
 */
package com.weltedex.fsm.startup;

public class HomeScreen implements Event {
    final LoginRunner owner;

    public HomeScreen(LoginRunner owner) {
        this.owner = owner;
    }
}
