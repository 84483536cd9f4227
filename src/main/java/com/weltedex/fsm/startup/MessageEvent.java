/*
 * Event carrying a text and the AuthCheckRunner it came from; AuthCheckTask publishes it for a
 * result of No.
 */
package com.weltedex.fsm.startup;

public class MessageEvent implements Event {

    final AuthCheckRunner owner;
    
    private final String message;
    
    MessageEvent(AuthCheckRunner owner, String message) {
        this.owner = owner;
        this.message = message;
    }
    
    public String getMessage() {
        return message;
    }
}
