/*
 * Event holding the AbstractAuthenticator that published it, with no other data.
 */
package com.weltedex.fsm.startup;

public class LoginScreen implements Event {
    final AbstractAuthenticator owner;

    public LoginScreen(AbstractAuthenticator owner) {
        this.owner = owner;
    }
}
