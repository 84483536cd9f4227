/*
 * FsmException subtype that only takes a detail message.
 */
package com.weltedex.fsm.domain;

public class FsmServerException extends FsmException {

    public FsmServerException(String detailMessage) {
        super(detailMessage);
    }
}
