/*
 * Subclasses receive a list click as a position only; the ListView, row view and row id are
 * dropped before onItemClicked is called.
 */
package com.weltedex.fsm.ui.fragments;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

/**
 * A list item click reaches onItemClicked(position).
 */
public abstract class BaseListFragment extends ListFragment {

	protected abstract void onItemClicked(int position);

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		onItemClicked(position);
	}
}
