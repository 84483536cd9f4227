/*
 * Toggles the task card's expandable message section and swaps the arrow icon to match, looking
 * both views up in the fragment's current view on each click.
 */
package com.weltedex.fsm.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import com.weltedex.fsm.R;
import com.andexert.expandablelayout.library.ExpandableLayout;

class ExpandMessageClickListener implements View.OnClickListener {

	final TaskCardFragment fragment;

	ExpandMessageClickListener(TaskCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		View view = fragment.getView();
		ExpandableLayout expandableLayout = (ExpandableLayout) view.findViewById(R.id.expandableMessage);
		ImageView dropImage = (ImageView) view.findViewById(R.id.drop_view_message);
		// The arrow shows what the next click does: up while open, down while closed.
		if (expandableLayout.isOpened()) {
			dropImage.setImageResource(R.drawable.arrow_down);
			expandableLayout.hide();
		} else {
			dropImage.setImageResource(R.drawable.arrow_up);
			expandableLayout.show();
		}
	}
}
