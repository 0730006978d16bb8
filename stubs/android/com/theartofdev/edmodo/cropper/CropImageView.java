// Stand-in for the edmodo Android Image Cropper (not served by any registry here): the crop view's options.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
