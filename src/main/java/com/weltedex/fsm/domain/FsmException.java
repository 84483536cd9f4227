/*
 * Checked base exception for server operations, built from a message alone or from a message and
 * an underlying cause.
 */
package com.weltedex.fsm.domain;

public class FsmException extends Exception {

    public FsmException(String detailMessage) {
        super(detailMessage);
    }

    public FsmException(String message, Throwable cause) {
        super(message, cause);
    }
}
