/*
 * Downsamples an image file by a power-of-two factor and writes it as a JPEG at quality 80 into
 * the app cache directory. It returns the new file, or null on failure.
 */
package com.zennolor.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennolor.android.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageUtils {

    /**
     * 按最大宽高缩小并压缩为JPEG缓存文件，失败返回null
     */
    public static File compressionFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more still leaves the width or height at or above
        // its max. For example, 4000x3000 with max 1000x1000 passes at 2000 and at 1000, then
        // stops at 500x375, so the sample is 4.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The name uses the current millisecond, so calls made in different milliseconds write
        // separate files.
        File file = new File(App.getAppContext().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
