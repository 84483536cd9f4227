/*
 * FsmException subtype built from a message alone, without a cause.
 */
package com.weltedex.fsm.domain;

public class FsmDataException extends FsmException {

    public FsmDataException(String detailMessage) {
        super(detailMessage);
    }
}
