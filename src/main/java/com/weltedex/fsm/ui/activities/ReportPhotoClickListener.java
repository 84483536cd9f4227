/*
 * Starts the camera for a report photo. It makes a FileProvider content URI for the activity's
 * temp image file and stores it in activity.photoUri, which the send click later passes to the
 * presenter. It then grants access on that URI to the camera apps and launches the capture for a
 * result.
 */
package com.weltedex.fsm.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.util.List;

class ReportPhotoClickListener implements View.OnClickListener {

	final ReportActivity activity;

	ReportPhotoClickListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A new URI is made on every click, replacing any earlier one in photoUri.
		activity.photoUri = FileProvider.getUriForFile(activity, "com.weltedex.fsm.fileprovider", activity.getTempImageFile());
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
		takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		List<ResolveInfo> resInfoList =
				activity.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
		// Grants go to every app that resolves for the intent, before it is known which one the
		// user will pick.
		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			activity.grantUriPermission(packageName, activity.photoUri,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		// If no app can take the photo, nothing is started, but photoUri and the grants stay set.
		if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivityForResult(takePictureIntent, 2);
		}
	}
}
