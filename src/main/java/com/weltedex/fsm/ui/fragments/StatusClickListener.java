/*
 * Maps the panel's current status to the next action on the host: AtWork departs, OnWay arrives,
 * WaitingClient starts work and Working finishes it.
 */
package com.weltedex.fsm.ui.fragments;

import android.view.View;

import com.weltedex.fsm.domain.WorkerStatus;

class StatusClickListener implements View.OnClickListener {

	final StatusPanelFragment panel;

	StatusClickListener(StatusPanelFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		// A status outside these four cases does nothing.
		switch(panel.status) {
			case AtWork:
				panel.listener.onDepart();
				break;
			case WaitingClient:
				panel.listener.onStartWork();
				break;
			case OnWay:
				panel.listener.onArrive();
				break;
			case Working:
				panel.listener.onFinishWork();
				break;
		}
	}
}
