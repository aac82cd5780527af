package com.theartofdev.edmodo.cropper;

/**
 * Replacement for the image cropper's CropImageView, which no registry here serves: it holds only
 * the guidelines option that the app sets.
 */
public class CropImageView {
    public enum Guidelines {
        ON
    }
}
