/*
 * Stand-in for Android Image Cropper's CropImageView (com.theartofdev.edmodo.cropper), which no
 * registry serves: only the guideline setting that the app passes to CropImage. The stand-in's
 * CropImageActivity crops without showing a frame, so the setting changes nothing.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }
}
