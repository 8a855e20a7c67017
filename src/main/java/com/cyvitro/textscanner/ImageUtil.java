/*
 * Turns camera frames and images behind a content URI into Bitmaps and rotates them by a given
 * angle. For a captured frame, the JPEG bytes of the Image's only plane are decoded and then
 * turned by an angle the caller supplies. For a picked image, the EXIF rotation and the pixels are
 * read through two separate opens of the same URI, since each stream is closed after its one use.
 */
package com.cyvitro.textscanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/** Turns captured frames and picked images into upright bitmaps. */
public class ImageUtil {

    /** The in-memory capture hands over a JPEG: one plane holding its bytes. */
    static Bitmap mediaImageToBitmap(Image image) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        // remaining() counts the bytes from the buffer's position to its limit, so the whole JPEG
        // is copied only when the position is still at its start.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        // Gives null when the bytes are not an image format BitmapFactory can decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        // postRotate turns about the origin. createBitmap with this matrix places the result back
        // at 0,0 in a bitmap of the turned size, so a 640x480 bitmap turned by 90 comes out
        // 480x640. Filtering is on to smooth the resampled pixels.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The EXIF orientation in degrees; 0 for an image without one or that can't be read. */
    static int getRotationDegrees(Context context, Uri uri) {
        // A URI that can't be opened throws FileNotFoundException, an IOException, so it lands in
        // the catch and yields 0.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            // Maps the orientation tag to a turn in degrees. For example, orientation 6 gives 90,
            // which rotateBitmap then applies clockwise.
            return new ExifInterface(inputStream).getRotationDegrees();
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for data that isn't a decodable image, so callers get null
            // both for that and for a URI that fails to open.
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
