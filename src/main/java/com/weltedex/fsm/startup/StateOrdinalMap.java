/*
 * Declares an empty package-private class whose body has no members.
 */
package com.weltedex.fsm.startup;

class StateOrdinalMap {

}
