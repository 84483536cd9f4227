/*
 * Actions the status panel triggers, one for each current worker status.
 */
package com.weltedex.fsm.ui.fragments;

public interface StatusActionListener {
	void onDepart();
	void onArrive();
	void onStartWork();
	void onFinishWork();
}
