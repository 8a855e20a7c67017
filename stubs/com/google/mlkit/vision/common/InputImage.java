// Stand-in for ML Kit's input image, which can't run off a device: the bitmap to recognise. The
// app turns bitmaps upright itself and always passes a rotation of 0.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {

    public final Bitmap bitmap;

    InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The rotation is ignored here, whereas ML Kit's InputImage keeps it and recognition applies
     * it.
     */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap);
    }
}
