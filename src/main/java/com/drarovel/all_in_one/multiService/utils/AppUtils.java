/*
 * Loads a photo small enough to handle and turned upright, in two decode passes: the first reads
 * only the size, the second decodes with a power-of-two sample size.
 */
package com.drarovel.all_in_one.multiService.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public class AppUtils {
    private static final int MAX_SIDE = 1024;

    /**
     * Decodes the photo at path scaled down to at most MAX_SIDE pixels a side, turned upright as
     * its EXIF orientation says.
     */
    public static Bitmap handleSamplingAndRotationBitmap(Context context, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // A 4000x3000 photo: 4000/1 and 4000/2 exceed 1024, then 4000/4 = 1000 fits, so sampleSize
        // ends at 4.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        // The decoded pixels are not turned by their EXIF orientation, so the rotation is read
        // here and applied separately.
        int degrees = new ExifInterface(path).getRotationDegrees();
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter set to true smooths pixels while rotating.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
