/*
 * Stand-in for CanHub Android-Image-Cropper 3.x's CropImageActivity (not served here). With a fixed
 * aspect ratio it crops the picked image to its centred square (1:1, the library's default ratio),
 * otherwise it keeps the whole image; it writes the result as a JPEG in the cache and returns its
 * Uri at once, without a crop window for the user.
 */
package com.canhub.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File
import java.io.FileOutputStream

class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val result = Intent()
        try {
            val source = intent.getParcelableExtra<Uri>(CropImage.EXTRA_SOURCE)
                ?: throw IllegalArgumentException("No image to crop")
            val picked = contentResolver.openInputStream(source).use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("The image cannot be read")
            val cropped = if (intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
                val side = minOf(picked.width, picked.height)
                Bitmap.createBitmap(picked, (picked.width - side) / 2, (picked.height - side) / 2, side, side)
            } else {
                picked
            }
            val file = File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            result.putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file))
            setResult(RESULT_OK, result)
        } catch (e: Exception) {
            result.putExtra(CropImage.EXTRA_ERROR, e)
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result)
        }
        finish()
    }
}
