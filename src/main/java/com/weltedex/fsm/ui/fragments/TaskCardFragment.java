/*
 * Fragment that shows one task taken from its arguments under the key TASK: address, description,
 * title, number, client, contact, comment, time range and a status message section. The message
 * section shows the rejection reason for a rejected task, or the result and an optional report
 * photo for a completed or done task, and is hidden otherwise. Clicks on the address, phone,
 * message button and history button go to separate listeners that read this fragment's fields.
 */
package com.weltedex.fsm.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltedex.fsm.R;
import com.weltedex.fsm.domain.Task;
import com.weltedex.fsm.domain.TaskStatus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TaskCardFragment extends android.support.v4.app.Fragment {

	/**
	 * Set only from the arguments in onCreate, and null without them; onCreateView reads it
	 * unchecked, so it must be set.
	 */
	Task task;
	private AsyncTask loadTask;
	/** Set by TaskCardLoadTask; null until loaded or after a failed load. */
	List history;

	public Task getTask() {
		return task;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// With no container nothing is built and no load starts.
		if (container == null) {
			return null;
		} else {
			view = inflater.inflate(R.layout.fragment_task_card, container, false);
			((TextView) view.findViewById(R.id.card_task_address)).setText(task.getAddress());
			((TextView) view.findViewById(R.id.card_task_description)).setText(task.getDescription());
			view.findViewById(R.id.card_task_address).setOnClickListener(new TaskAddressClickListener(this));
			((TextView) view.findViewById(R.id.card_task_title)).setText(task.getTitle());
			((TextView) view.findViewById(R.id.card_task_number)).setText(task.getNumber());
			((TextView) view.findViewById(R.id.card_task_client_name)).setText(task.getClientName());
			((TextView) view.findViewById(R.id.card_task_contact_fio)).setText(task.getContactFio());
			// Only a null phone shows the gray placeholder; an empty string is still underlined
			// and clickable.
			if (task.getContactPhone() == null) {
				((TextView) view.findViewById(R.id.card_task_contact_data)).setText("Телефон не указан");
				((TextView) view.findViewById(R.id.card_task_contact_data)).setTextColor(Color.GRAY);
			} else {
				((TextView) view.findViewById(R.id.card_task_contact_data)).
						setText(Html.fromHtml("<u>" + task.getContactPhone() + "</u>"));
				view.findViewById(R.id.card_task_contact_data).setOnClickListener(new ContactPhoneClickListener(this));
			}

			((TextView) view.findViewById(R.id.card_task_comments)).setText(task.getComment() == null ? "Не указан" : task.getComment());
			// Formats with the default locale and time zone; the plan and end values are passed to
			// Date as epoch milliseconds.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date start = new Date(task.getPlanDate());
			Date end = new Date(task.getEndDate());
			((TextView) view.findViewById(R.id.card_task_time)).setText(sdf.format(start) + " - " + sdf.format(end));
			// A rejected task without a reason, or a finished task without a result, falls to the
			// last branch and hides the section.
			if (task.getStatus() == TaskStatus.Rejected && task.getCallOffReason() != null) {
				((TextView) view.findViewById(R.id.title_message)).setText("Отказ");
				((TextView) view.findViewById(R.id.card_task_message)).setText("Причина отказа:");
				((TextView) view.findViewById(R.id.card_task_message_content)).setText(task.getCallOffReason());
			} else if ((task.getStatus() == TaskStatus.Completed || task.getStatus() == TaskStatus.Done) && task.getResult() != null) {
				((TextView) view.findViewById(R.id.title_message)).setText("Отчёт");
				((TextView) view.findViewById(R.id.card_task_message)).setText("Комментарий при завершении:");
				((TextView) view.findViewById(R.id.card_task_message_content)).setText(task.getResult());
				// The photo is decoded at full size from the stored path, and only if the file
				// exists.
				if (task.getReportImagePath() != null) {
					File imgFile = new  File(task.getReportImagePath());
					if(imgFile.exists()){
						Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						ImageView myImage = (ImageView) view.findViewById(R.id.card_task_message_image);
						myImage.setImageBitmap(myBitmap);
					}
				}
			} else {
				// INVISIBLE keeps the section's space in the layout, unlike GONE, and the toggle
				// button below is still wired.
				view.findViewById(R.id.expandableMessage).setVisibility(View.INVISIBLE);
			}
			view.findViewById(R.id.task_message_button).setOnClickListener(new ExpandMessageClickListener(this));
			view.findViewById(R.id.card_task_history_button).setOnClickListener(new TaskHistoryClickListener(this));
			// A new load starts on every view creation; onDestroy() below cancels it if it is still
			// running.
			loadTask = new TaskCardLoadTask(this);
			loadTask.execute(new Void[0]);
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			task = getArguments().getParcelable("TASK");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancel(true) allows the background thread to be interrupted; a load that is already
		// cancelled is not cancelled again.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}
}
