package com.weltedex.fsm.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltedex.fsm.R;

public class SlidingPanel extends android.support.v4.app.r {

	private FragmentInteractionListener listener;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sliding_panel, container, false);
	}

	@Override
	public void a(Context context) {
		super.a(context);
		// The host must implement FragmentInteractionListener or attaching throws; the interface
		// itself has no methods.
		if (context instanceof FragmentInteractionListener) {
			this.listener = (FragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
	}

	@Override
	public void q() {
		super.q();
		// Dropped so the fragment keeps no reference to a detached host.
		listener = null;
	}
}
