/*
 * Fragment with one button and one image that show the next step for the worker's current status;
 * pressing the button calls the matching StatusActionListener method on the activity. setStatus
 * takes the label and icon from two static maps keyed by WorkerStatus, and setButtonLocked enables
 * or disables the button. The views exist only after onCreateView has run with a non-null
 * container, so both setters need that first.
 */
package com.weltedex.fsm.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.weltedex.fsm.R;
import com.weltedex.fsm.domain.WorkerStatus;

public class StatusPanelFragment extends android.support.v4.app.Fragment {

	/**
	 * Raw maps shared by all instances, keyed by the current status and giving the next step; for
	 * example AtWork gives the car icon and the label for leaving to the client.
	 */
	static android.support.v4.util.ArrayMap iconByStatus = new android.support.v4.util.ArrayMap();
	static android.support.v4.util.ArrayMap labelByStatus;

	static {
		iconByStatus.put(WorkerStatus.AtWork, R.drawable.car);
		iconByStatus.put(WorkerStatus.OnWay, R.drawable.wait);
		iconByStatus.put(WorkerStatus.WaitingClient, R.drawable.work);
		iconByStatus.put(WorkerStatus.Working, R.drawable.finish);
		labelByStatus = new android.support.v4.util.ArrayMap();
		labelByStatus.put(WorkerStatus.AtWork, "Выехать к клиенту");
		labelByStatus.put(WorkerStatus.OnWay, "Приехал");
		labelByStatus.put(WorkerStatus.WaitingClient, "Начать работу");
		labelByStatus.put(WorkerStatus.Working, "Закончить работу");
	}

	WorkerStatus status;
	StatusActionListener listener;
	Button changeStatusButton;
	ImageView statusImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// With no container no view is made, and changeStatusButton and statusImage stay unset.
		if (container == null) {
			return null;
		} else {
			view = inflater.inflate(R.layout.worker_status_panel, container, false);
			statusImage = (ImageView) view.findViewById(R.id.next_status_image);
			changeStatusButton = (Button) view.findViewById(R.id.change_status_button);
			changeStatusButton.setOnClickListener(new StatusClickListener(this));
		}
		return view;
	}

	public void setStatus(WorkerStatus status) {
		this.status = status;
		changeStatusButton.setText((CharSequence) labelByStatus.get(this.status));
		// status must be one of the four keys: a missing key makes get return null, which fails
		// when it is unboxed to int.
		statusImage.setImageResource((Integer) iconByStatus.get(this.status));
	}

	public void setButtonLocked(boolean locked) {
		changeStatusButton.setEnabled(!locked);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Whatever getActivity() returns must implement StatusActionListener, or this cast throws
		// ClassCastException.
		this.listener = (StatusActionListener) getActivity();
	}
}
