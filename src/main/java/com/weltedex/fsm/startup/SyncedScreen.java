/*
 * Event holding the authenticator whose pending-task upload and workshift end both succeeded.
 */
package com.weltedex.fsm.startup;

public class SyncedScreen implements Event {
    final AbstractAuthenticator owner;

    public SyncedScreen(AbstractAuthenticator owner) {
        this.owner = owner;
    }
}
