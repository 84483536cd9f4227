/*
 * An empty package-private class that declares nothing in its body.
 */
package com.weltedex.fsm.startup;

class EmptyMarker { }
