/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.weltedex.fsm.startup;

class EmptyHolder { }
