/*
 * Shrinks an image file to fit a bounding box, keeping its aspect ratio, and writes the result as
 * a JPEG file.
 */
package com.renridex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Des : 图片缩放工具类
 */
public abstract class ImageUtils {

    private ImageUtils() {
    }

    /**
     * 把图片缩放到 maxWidth x maxHeight 以内（保持比例，不放大），按 quality 存为 JPEG
     *
     * @param srcPath  原图路径
     * @param destPath 输出路径
     * @param quality  JPEG 质量 0-100
     * @throws IOException 原图无法解码或输出无法写入
     */
    public static void resize(String srcPath, String destPath, int maxWidth, int maxHeight, int quality) throws IOException {
        Bitmap src;
        try (FileInputStream in = new FileInputStream(srcPath)) {
            src = BitmapFactory.decodeStream(in);
        }
        if (src == null) {
            throw new IOException("无法读取图片: " + srcPath);
        }
        // scale is the smaller of the two ratios, capped at 1 so that small images are never
        // enlarged; e.g. 4000x3000 into 1000x1000 gives min(0.25, 0.333) = 0.25 and an output of
        // 1000x750.
        float scale = Math.min(1f, Math.min((float) maxWidth / src.getWidth(), (float) maxHeight / src.getHeight()));
        // Math.max(1, ...) keeps each side at least one pixel when a very thin image would round
        // down to zero.
        Bitmap dest = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            dest.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
