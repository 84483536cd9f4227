/*
 * Event carrying a single text message, set once at construction and read through getMessage.
 */
package com.weltedex.fsm.events;

public class MessageScreen extends BaseScreen {
    private final String message;

    public MessageScreen(String message) {
        super();
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
