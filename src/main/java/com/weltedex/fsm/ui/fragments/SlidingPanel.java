/*
 * Fragment that inflates the sliding panel layout and requires its host context to implement
 * FragmentInteractionListener, throwing on attach otherwise. The listener reference is held only
 * between attach and detach.
 */
package com.weltedex.fsm.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltedex.fsm.R;

public class SlidingPanel extends android.support.v4.app.Fragment {

	private FragmentInteractionListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sliding_panel, container, false);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof FragmentInteractionListener) {
			this.listener = (FragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach so the fragment keeps no reference to a host it has left.
		listener = null;
	}
}
