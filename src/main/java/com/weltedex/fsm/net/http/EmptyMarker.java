/*
 * Declares an empty package-private class that has no members.
 */
package com.weltedex.fsm.net.http;

class EmptyMarker {
}
