/*
 * Immutable holder built once per successful login; its four public fields are final and set only
 * by the constructor.
 */
package com.weltedex.fsm.domain;

/**
 * What a successful account/login returns: the access token, the user's id, role and FIO.
 */
public class LoginResult {
    public final String token;
    public final String userId;
    public final String role;
    public final String fio;

    public LoginResult(String token, String userId, String role, String fio) {
        this.token = token;
        this.userId = userId;
        this.role = role;
        this.fio = fio;
    }
}
