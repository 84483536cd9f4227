package com.weltedex.fsm.ui.fragments;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

/**
 * A list item click reaches a(position).
 */
public abstract class BaseListFragment extends ListFragment {

	protected abstract void a(int position);

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		a(position);
	}
}
