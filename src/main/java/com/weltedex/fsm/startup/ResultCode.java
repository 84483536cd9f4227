/*
 * Outcome codes that background tasks return and then map to events.
 */
package com.weltedex.fsm.startup;

enum ResultCode {
    Ok,
    No,
    AuthError,
    ActivateError,
    NetworkError,
    VersionError
}
