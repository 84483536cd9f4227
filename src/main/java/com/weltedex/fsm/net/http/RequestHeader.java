/*
 * Immutable pair kept with the RequestBuilder it belongs to; a null name or value prints as the
 * text null, because nothing here checks them.
 */
package com.weltedex.fsm.net.http;

/**
 * One request header of a RequestBuilder; printed as "name: value".
 */
final class RequestHeader {
    final RequestBuilder owner;
    final String name;
    final String value;

    RequestHeader(RequestBuilder owner, String name, String value) {
        this.owner = owner;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
