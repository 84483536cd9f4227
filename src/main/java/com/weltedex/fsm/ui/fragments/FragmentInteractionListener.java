/*
 * Marker interface with no methods; SlidingPanel requires its host to implement it.
 */
package com.weltedex.fsm.ui.fragments;

public interface FragmentInteractionListener {}
