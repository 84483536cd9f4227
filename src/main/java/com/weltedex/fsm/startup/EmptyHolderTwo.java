/*
 * Another empty package-private class, which declares no members at all.
 */
package com.weltedex.fsm.startup;

class EmptyHolderTwo { }
