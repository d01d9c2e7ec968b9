package com.drarovel.all_in_one.multiService.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes a smaller JPEG copy of a photo before it is uploaded.
 */
public class ImageCompressMode {
    private final Context context;

    public ImageCompressMode(Context context) {
        this.context = context;
    }

    /**
     * Returns the path of the compressed copy, or the original path when the photo can't be read.
     */
    public String compressImage(String path) {
        try {
            Bitmap bitmap = AppUtils.handleSamplingAndRotationBitmap(context, path);
            File out = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            }
            return out.getPath();
        } catch (Exception e) {
            DrarovelLog.logE("ImageCompressMode", "" + e.getMessage());
            return path;
        }
    }
}
