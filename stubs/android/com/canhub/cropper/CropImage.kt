/*
 * Stand-in for CanHub Android-Image-Cropper 3.x (com.canhub.cropper), which is not served here
 * (the served 4.x dropped CropImage.activity and getActivityResult). Only the members the app
 * calls: a builder that starts CropImageActivity, and reading its result.
 */
package com.canhub.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204
    internal const val EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
    internal const val EXTRA_FIX_ASPECT_RATIO = "CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO"
    internal const val EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"
    internal const val EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR"

    @JvmStatic
    fun activity(uri: Uri?): ActivityBuilder = ActivityBuilder(uri)

    /** The crop's outcome from the result intent CropImageActivity sets. */
    @JvmStatic
    fun getActivityResult(data: Intent?): ActivityResult? = data?.let {
        ActivityResult(it.getParcelableExtra(EXTRA_RESULT), it.getSerializableExtra(EXTRA_ERROR) as Exception?)
    }

    class ActivityBuilder internal constructor(private val source: Uri?) {
        private var guidelines = CropImageView.Guidelines.ON_TOUCH
        private var fixAspectRatio = false

        fun setGuidelines(guidelines: CropImageView.Guidelines): ActivityBuilder = apply { this.guidelines = guidelines }

        fun setFixAspectRatio(fixAspectRatio: Boolean): ActivityBuilder = apply { this.fixAspectRatio = fixAspectRatio }

        fun start(activity: Activity) {
            val intent = Intent(activity, CropImageActivity::class.java)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio)
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    class ActivityResult(val uriContent: Uri?, val error: Exception?)
}
