/*
 * Cursor adapter for the task list: each row inflates the task card layout and is filled by
 * building a Task from the cursor's current row and passing it, with the fragment's selected task,
 * to TaskCardBinder.
 */
package com.weltedex.fsm.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltedex.fsm.R;
import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.ui.TaskCardBinder;

class TaskCardAdapter extends android.support.v4.widget.CursorAdapter {

	final TaskListFragment fragment;

	TaskCardAdapter(TaskListFragment fragment, Context context, Cursor c, int flags) {
		super(context, c, flags);
		this.fragment = fragment;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with a null parent, so its root layout parameters from the XML
		// are not applied.
		View view = inflater.inflate(R.layout.task_card_item, null);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Task task = Task.fromCursor(cursor);
		TaskCardBinder.bindCard(view, task, fragment.task);
	}
}
