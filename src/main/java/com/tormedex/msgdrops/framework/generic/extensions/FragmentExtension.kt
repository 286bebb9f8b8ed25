/*
 * Fragment helpers for checking the night theme and for starting camera, gallery and chooser
 * activities. Each launcher builds a MediaStore or pick intent and starts it with
 * startActivityForResult. The outcome comes back to the fragment's onActivityResult under the
 * given requestCode, where the IntentExtension helpers can unpack it.
 */
package com.tormedex.msgdrops.framework.generic.extensions

import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.provider.MediaStore

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment

fun Fragment.isNightMode(): Boolean {
	// True if the current resource configuration reports night, or if the app-wide default is
	// forced to MODE_NIGHT_YES. Only the first check covers a night theme that follows the system.
	return ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
				|| AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
}

/**
 * maxDuration is in seconds, as EXTRA_DURATION_LIMIT expects, and quality 0 asks for low quality
 * while 1 asks for high.
 */
fun Fragment.startCameraRecordActivity(requestCode: Int, outputUri: Uri, maxDuration: Int = 10, quality: Int = 0) {
	val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
	videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
	videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration)
	videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality)
	// Grants the camera app write access so it can save the recording to outputUri.
	videoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
	startActivityForResult(videoIntent, requestCode)
}

fun Fragment.startCameraPictureActivity(requestCode: Int, outputUri: Uri) {
	var cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
	cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
	startActivityForResult(cameraIntent, requestCode)
}

/**
 * Opens a chooser whose main entry is the gallery picker, with one extra entry for each activity
 * that handles image capture.
 */
fun Fragment.openImageIntent(requestCode: Int, outputUri: Uri) {
	val cameraIntents = ArrayList<Intent>()
	val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
	val packageManager = requireActivity().packageManager
	val listCam = packageManager.queryIntentActivities(cameraIntent, 0)
	for (res in listCam) {
		val packageName = res.activityInfo.packageName
		val intent = Intent(cameraIntent)
		// Each camera activity gets its own explicit intent, so it shows as a separate chooser
		// entry that writes to outputUri.
		intent.component = ComponentName(packageName, res.activityInfo.name)
		intent.setPackage(packageName)
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
		cameraIntents.add(intent)
	}

	val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply { type = "image/*" }

	val chooserIntent = Intent.createChooser(galleryIntent, "Select Source")
	chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toTypedArray())

	startActivityForResult(chooserIntent, requestCode)
}

fun Fragment.pickMediaFromGallery(requestCode: Int) {
	var galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
	galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*")
	galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))

	val chooserIntent = Intent.createChooser(galleryIntent, "Select Source")

	startActivityForResult(chooserIntent, requestCode)
}
