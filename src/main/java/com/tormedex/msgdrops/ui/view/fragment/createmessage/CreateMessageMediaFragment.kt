/*
 * Lets the user attach one photo or video to a new message and shows it as a thumbnail. Camera
 * photos go straight to onPhotoPicked, gallery photos and edits go through a square crop, and all
 * videos go through the trimmer before onVideoPicked. Both pick handlers copy the result into
 * their temp file, then updateFromTempPhoto or updateFromTempVideo read that file back, set
 * mediaType, fileUri and the thumbnail, and only then is the listener told. clear undoes all of
 * it, deleting both temp files.
 */
package com.tormedex.msgdrops.ui.view.fragment.createmessage

import android.content.Intent
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import com.tormedex.msgdrops.databinding.FragmentCreateMessageMediaBinding
import com.tormedex.msgdrops.framework.project.utils.constants.MediaType
import com.tormedex.msgdrops.framework.project.utils.constants.pictureTempFile
import com.tormedex.msgdrops.framework.project.utils.constants.videoTempFile
import com.tormedex.msgdrops.ui.view.activity.feature.VideoTrimmerActivity
import com.tormedex.msgdrops.ui.view.activity.feature.camera.usecase.PictureCameraActivity
import com.tormedex.msgdrops.ui.view.activity.feature.camera.usecase.VideoCameraActivity
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.tormedex.msgdrops.ui.view.fragment.base.startForResult
import com.theartofdev.edmodo.cropper.CropImage
import java.io.File

/**
 * The photo or video of a new message: taken with the camera screens or picked from the gallery,
 * then cropped or trimmed. The picked file is kept in the temp photo or video file, so a draft
 * finds it again.
 */
class CreateMessageMediaFragment : BaseFragment<FragmentCreateMessageMediaBinding>() {

    /**
     * Called after each successful pick with the media type and a file Uri of the temp file.
     */
    interface Listener {
        fun onMediaPicked(mediaType: String, fileUri: Uri)
    }

    companion object {
        private const val REQUEST_CODE_GALLERY = 3004
        private const val REQUEST_CODE_TRIM = 3005
        private const val MAX_VIDEO_DURATION_MS = 15000
    }

    /**
     * While null, picks still update the view, but no one is told.
     */
    private var listener: Listener? = null

    /** MediaType.PHOTO or MediaType.VIDEO, blank without media. */
    var mediaType: String = ""
        private set
    /**
     * Always a file Uri of pictureTempFile or videoTempFile, set together with mediaType in
     * setMedia, and null after clear.
     */
    var fileUri: Uri? = null
        private set

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun inflateView(inflater: LayoutInflater): FragmentCreateMessageMediaBinding {
        return FragmentCreateMessageMediaBinding.inflate(inflater)
    }

    /**
     * Each result handler acts only when the returned Intent carries a data Uri, so a result
     * without one changes nothing.
     */
    override fun FragmentCreateMessageMediaBinding.initViews() {
        btnAddPhoto.setOnClickListener {
            startForResult(Intent(requireContext(), PictureCameraActivity::class.java), PictureCameraActivity.REQUEST_CODE) {
                it.data?.let { uri -> onPhotoPicked(uri) }
            }
        }
        btnAddVideo.setOnClickListener {
            startForResult(Intent(requireContext(), VideoCameraActivity::class.java), VideoCameraActivity.REQUEST_CODE) {
                it.data?.let { uri -> trimVideo(uri) }
            }
        }
        btnGallery.setOnClickListener {
            // The wildcard type is narrowed to images and videos by EXTRA_MIME_TYPES.
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            startForResult(intent, REQUEST_CODE_GALLERY) {
                it.data?.let { uri ->
                    val type = requireContext().contentResolver.getType(uri) ?: it.type ?: ""
                    // The type comes from the content resolver, then from the result Intent, then
                    // blank. Anything not starting with video, including a blank type, is cropped
                    // as a photo.
                    if (type.startsWith("video")) trimVideo(uri) else cropPhoto(uri)
                }
            }
        }
        btnEdit.setOnClickListener {
            // Re-edits from the temp file itself. If the result comes back as that same file,
            // copyToFile leaves it in place.
            fileUri?.let { uri -> if (mediaType == MediaType.VIDEO) trimVideo(uri) else cropPhoto(uri) }
        }
        ibClear.setOnClickListener { clear() }
        // Starts with the add buttons shown and the media block hidden.
        show(false)
    }

    private fun cropPhoto(uri: Uri) {
        // The crop is fixed at a 1:1 ratio.
        val intent = CropImage.activity(uri).setFixAspectRatio(true).setAspectRatio(1, 1)
            .getIntent(requireContext())
        startForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Without a cropped Uri in the result, the current media stays as it was.
            CropImage.getActivityResult(it)?.uri?.let { cropped -> onPhotoPicked(cropped) }
        }
    }

    private fun trimVideo(uri: Uri) {
        // The trimmer is given the 15 000 ms limit with each call, including re-edits.
        VideoTrimmerActivity.start(this, uri, MAX_VIDEO_DURATION_MS, REQUEST_CODE_TRIM) {
            it.data?.let { trimmed -> onVideoPicked(trimmed) }
        }
    }

    private fun onPhotoPicked(uri: Uri) {
        // The copy must land first: fileUri!! relies on updateFromTempPhoto having set fileUri,
        // and it does so only when the temp file exists.
        copyToFile(uri, pictureTempFile)
        updateFromTempPhoto()
        listener?.onMediaPicked(mediaType, fileUri!!)
    }

    private fun onVideoPicked(uri: Uri) {
        copyToFile(uri, videoTempFile)
        updateFromTempVideo()
        listener?.onMediaPicked(mediaType, fileUri!!)
    }

    private fun copyToFile(uri: Uri, file: File) {
        // Writing to the target truncates it, so copying a file onto itself would empty it before
        // it is read.
        if (uri.scheme == "file" && uri.path == file.path) return
        // When the resolver returns no stream, the target keeps its previous content.
        requireContext().contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
    }

    /** Shows the photo kept in the temp photo file, if there is one. */
    fun updateFromTempPhoto() {
        val file = pictureTempFile
        if (!file.exists()) return
        setMedia(MediaType.PHOTO, file)
        // Decodes the whole file at full size for the thumbnail.
        binding.ivThumb.setImageBitmap(BitmapFactory.decodeFile(file.path))
    }

    /** Shows the video kept in the temp video file, if there is one. */
    fun updateFromTempVideo() {
        val file = videoTempFile
        if (!file.exists()) return
        setMedia(MediaType.VIDEO, file)
        binding.ivThumb.setImageBitmap(
            ThumbnailUtils.createVideoThumbnail(file.path, MediaStore.Images.Thumbnails.MINI_KIND))
    }

    private fun setMedia(type: String, file: File) {
        // Set before show, which reads mediaType to decide whether the play icon appears.
        mediaType = type
        fileUri = Uri.fromFile(file)
        show(true)
    }

    fun clear() {
        mediaType = ""
        fileUri = null
        // With both files deleted, neither updateFromTemp method restores anything afterwards.
        pictureTempFile.delete()
        videoTempFile.delete()
        binding.ivThumb.setImageDrawable(null)
        // Runs after mediaType is blanked, so the play icon is hidden too.
        show(false)
    }

    private fun show(hasMedia: Boolean) = with(binding) {
        clMedia.visibility = if (hasMedia) View.VISIBLE else View.GONE
        ivPlay.visibility = if (mediaType == MediaType.VIDEO) View.VISIBLE else View.GONE
        llBtns.visibility = if (hasMedia) View.GONE else View.VISIBLE
        // The progress bar is hidden on every call.
        clpb.hide()
    }
}
