/*
 * List fragment that shows tasks from a cursor through TaskCardAdapter and reports clicked rows to
 * the activity as Task objects. The cursor and the selected task are set before start; onStart
 * builds a new adapter from them, and swapCursor later replaces the adapter's cursor.
 */
package com.weltedex.fsm.ui.fragments;

import android.database.Cursor;

import com.weltedex.fsm.domain.Task;

public class TaskListFragment extends BaseListFragment {

	Cursor cursor;
	TaskSelectionListener listener;
	Task task;

	@Override
	protected void onItemClicked(int position) {
		// A click is dropped when there is no cursor, the position cannot be reached, or the
		// fragment is stopped.
		if (cursor != null && cursor.moveToPosition(position) && listener != null) {
			listener.onTaskSelected(Task.fromCursor(cursor));
		}
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public void swapCursor(Cursor cursor) {
		((android.support.v4.widget.CursorAdapter) getListAdapter()).changeCursor(cursor);
		((android.support.v4.widget.CursorAdapter) getListAdapter()).notifyDataSetChanged();
		getListView().invalidate();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Whatever getActivity() returns must implement TaskSelectionListener, or this cast throws
		// ClassCastException.
		listener = (TaskSelectionListener) getActivity();
		setListAdapter(new TaskCardAdapter(this, getContext(), cursor,
				android.support.v4.widget.CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER));
	}

	@Override
	public void onStop() {
		super.onStop();
		listener = null;
	}
}
