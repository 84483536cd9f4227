package com.weltedex.fsm.ui.fragments;

import android.database.Cursor;

import com.weltedex.fsm.domain.Task;

public class TaskListFragment extends BaseListFragment {

	Cursor cursor;
	TaskSelectionListener listener;
	Task task;

	@Override
	protected void a(int position) {
		// Ignores clicks before a cursor is set, past the cursor's end, or while no listener is
		// attached.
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
		((android.support.v4.widget.m) K()).a(cursor);
		((android.support.v4.widget.m) K()).notifyDataSetChanged();
		J().invalidate();
	}

	@Override
	public void k() {
		super.k();
		// Whatever d() returns must implement TaskSelectionListener, or this cast throws
		// ClassCastException.
		listener = (TaskSelectionListener) d();
		a(new TaskCardAdapter(this, c(), cursor, 2));
	}

	@Override
	public void l() {
		super.l();
		listener = null;
	}
}
