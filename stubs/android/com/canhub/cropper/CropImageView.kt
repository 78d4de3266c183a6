/*
 * Stand-in for CanHub Android-Image-Cropper 3.x's CropImageView (not served here): only the
 * Guidelines setting the app passes. The stand-in crops without showing a crop view.
 */
package com.canhub.cropper

class CropImageView {
    enum class Guidelines { OFF, ON_TOUCH, ON }
}
