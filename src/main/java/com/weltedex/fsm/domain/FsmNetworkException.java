/*
 * Message-only subtype of FsmException with no cause constructor.
 */
package com.weltedex.fsm.domain;

public class FsmNetworkException extends FsmException {

    public FsmNetworkException(String detailMessage) {
        super(detailMessage);
    }
}
