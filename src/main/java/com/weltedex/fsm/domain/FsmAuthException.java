/*
 * Subtype of FsmException that carries only a message, with no cause.
 */
package com.weltedex.fsm.domain;

public class FsmAuthException extends FsmException {

    public FsmAuthException(String detailMessage) {
        super(detailMessage);
    }
}
