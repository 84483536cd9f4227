package com.weltedex.fsm.startup;

/**
 * Published by LoginTask when login throws IOException; carries no data.
 */
public class LoginNetworkErrorScreen implements Event {
    public LoginNetworkErrorScreen() {
    }
}
