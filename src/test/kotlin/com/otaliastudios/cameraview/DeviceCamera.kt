// The device's camera under Robolectric, which opens none: hands a CameraView a taken picture or
// a recorded video through the view's own callbacks, as its camera engine would.
package com.otaliastudios.cameraview

import java.io.File

fun CameraView.deliverPicture(jpeg: ByteArray) =
    mCameraCallbacks.dispatchOnPictureTaken(PictureResult.Stub().also { it.data = jpeg })

fun CameraView.deliverVideo(file: File) =
    mCameraCallbacks.dispatchOnVideoTaken(VideoResult.Stub().also { it.file = file })
