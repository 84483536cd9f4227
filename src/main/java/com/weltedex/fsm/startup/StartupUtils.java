/*
 * Package-private class with no members, holding no state or behaviour.
 */
package com.weltedex.fsm.startup;

class StartupUtils {
}
