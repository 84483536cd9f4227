package com.weltedex.fsm.startup;

/**
 * Published by LoginTask, ActivateTask and CommitTask on a NetworkError; carries no data.
 */
public class LoginNetworkErrorScreen implements Event {
    public LoginNetworkErrorScreen() {
    }
}
