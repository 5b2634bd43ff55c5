/*
 * Static helpers for bitmaps: capturing views, overlaying images, reading image size, type and
 * EXIF rotation, and encoding to bytes. The main path is bitmapCompress, which picks target
 * dimensions and a target size in KB from aspect ratio, pixel size and file size. It then decodes
 * a subsampled bitmap, rotates it upright and re-encodes it as JPEG with falling quality until it
 * fits. Small images and GIFs are copied unchanged instead.
 */
package com.renridex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Des : Bitmap工具类
 */
public abstract class BitmapUtils {

    /**
     * Being both abstract and given a private constructor, the class can't be instantiated and is
     * used only through its static methods.
     */
    private BitmapUtils() {
    }

    /**
     * 将原图circle左上角位置绘制到bitmap，并释放circle
     *
     * @param bitmap 被混入图片
     * @param circle 待混入图片
     * @param left   x
     * @param top    y
     * @return Bitmap
     */
    public static Bitmap blendBitmap(Bitmap bitmap, Bitmap circle, int left, int top) {
        // circle is recycled even when bitmap is null, and bitmap must be mutable for the Canvas
        // to draw into it.
        if (null != circle) {
            if (null != bitmap) {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(circle, left, top, null);
            }
            circle.recycle();
        }
        return bitmap;
    }

    /**
     * 带控件背景的Bitmap图片,大小和视图一致
     *
     * @param v View
     * @return Bitmap
     */
    public static Bitmap captureBitmap(View v) {
        // Uses the view's current laid-out size, so the view needs nonzero dimensions;
        // Bitmap.createBitmap rejects a zero width or height.
        return captureBitmap(v, v.getWidth(), v.getHeight());
    }

    /**
     * @param v 需要绘制的View
     * @return Bitmap
     */
    public static Bitmap captureScreen(View v) {
        // Measures with no limits, so the bitmap takes the size the view wants rather than a size
        // bounded by its parent; layout is not rerun.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return captureBitmap(v, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 带控件背景的Bitmap图片
     *
     * @param v      View
     * @param width  图片宽度
     * @param height 图片高度
     * @return Bitmap
     */
    public static Bitmap captureBitmap(View v, int width, int height) {
        Bitmap border = null;
        if (null != v) {
            // ARGB_4444 uses half the memory of ARGB_8888 at lower color depth; a null view yields
            // null.
            border = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(border);
            v.draw(canvas);
        }
        return border;
    }

    //----图片压缩----

    /**
     * 友好地按比例压缩图片
     * 1.图片的长或者宽不能大于原图的长宽值
     * 2、限制生成图片的长宽
     * 3、根据图片的长宽计算出合适的压缩值
     */
    public static File bitmapCompress(File file, String savePath) {
        String srcString = file.getAbsolutePath();

        //获取当前图片旋转角度
        int angle = getImageSpinAngle(srcString);
        int width = getImageSize(srcString)[0];
        int height = getImageSize(srcString)[1];

        //像素太小就不进行压缩了
        if (width < 400 || height < 400) {
            //小于指定标准的图片直接进行本地拷贝
            return saveImageByStream(file, savePath) ? new File(savePath) : null;
        }

        String name = file.getName();
        // Only the name suffix is checked, so any file name ending in "gif" is copied as is.
        if (name.toLowerCase().endsWith("gif")) {
            //gif不进行压缩
            return saveImageByStream(file, savePath) ? new File(savePath) : null;
        }

        //像素处理成偶数
        if (width % 2 == 1) {
            width += 1;
        }
        if (height % 2 == 1) {
            height += 1;
        }
        int min = width > height ? height : width;
        int max = width > height ? width : height;
        // scale is the short side over the long side, in (0,1]; the branches cover near-square
        // down to 9:16, 9:16 to 1:2, and narrower than 1:2. ratio is the target size in KB.
        double scale = ((double) min / max);
        //压缩目标
        double ratio;
        //压缩基准提升为100k
        int numSizeBase = 100;
        if (scale <= 1 && scale > 0.5625) {
            if (max < 1664) {
                //基准转换为60k
                numSizeBase = 60;

                // Files under 150 KB keep their dimensions and get a 60 KB target.
                if (file.length() / 1024 < 150) {
                    return compress(srcString, savePath, width, height, angle, numSizeBase);
                } else {
                    //按照面积比例压缩得到size
                    ratio = (double) (min * max) / Math.pow(1664, 2) * 150;
                    if (ratio < numSizeBase) {
                        ratio = numSizeBase;
                    }
                }
            } else if (max >= 1664 && max < 4990) {
                width = width / 2;
                height = height / 2;
                // Halves each side first: a 3000x4000 photo becomes 1500x2000, with target
                // 3,000,000 / 6,225,025 * 300 ≈ 144 KB; the floor here is 60.
                ratio = (double) (width * height) / Math.pow(2495, 2) * 300;
                if (ratio < 60) {
                    ratio = 60;
                }
            } else if (max >= 4990 && max < 10240) {
                width = width / 4;
                height = height / 4;
                ratio = (double) (width * height) / Math.pow(2560, 2) * 300;
                if (ratio < numSizeBase) {
                    ratio = numSizeBase;
                }
            } else {
                // Divides by the long side over 1280, so a 12800-pixel long side shrinks tenfold.
                int multiple = max / 1280 == 0 ? 1 : max / 1280;
                width = width / multiple;
                height = height / multiple;
                ratio = (double) (width * height) / Math.pow(2560, 2) * 300;
                if (ratio < numSizeBase) {
                    ratio = numSizeBase;
                }
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            // Images in this band are kept at full size only if both the long side and the file
            // are small.
            if (max < 1280 && file.length() / 1024 < 200) {
                return compress(srcString, savePath, width, height, angle, numSizeBase);
            } else {
                int multiple = max / 1280 == 0 ? 1 : max / 1280;
                width = width / multiple;
                height = height / multiple;

                ratio = (double) (width * height) / (1440 * 2560) * 400;
                if (ratio < numSizeBase) {
                    ratio = numSizeBase;
                }
            }
        } else {
            // max / (1280 / scale) equals min / 1280, so the divisor is the short side over 1280,
            // rounded up. A 1000x3000 image keeps its size and gets 3,000,000 / 4,915,200 * 500 ≈
            // 305 KB.
            int multiple = (int) Math.ceil(max / (1280 / scale));
            //缩小比例过多，不符合手机的情况
            width = width / multiple;
            height = height / multiple;
            ratio = (double) (width * height) / (1280 / scale * 1280) * 500;
            if (ratio < numSizeBase) {
                ratio = numSizeBase;
            }
        }
        // The KB target is truncated to a whole number.
        return compress(srcString, savePath, width, height, angle, (long) ratio);
    }

    /**
     * 具体压缩
     */
    private static File compress(String srcString, String savePath, int targetWidth, int targetHeight, int angle, long size) {
        //保证原比例的压缩图
        Bitmap bitmap = rotatingImage(angle, compress(srcString, targetWidth, targetHeight));
        // Decodes subsampled, rotates by the EXIF angle, then encodes to fit the KB target.
        return saveImage(savePath, bitmap, size);
    }

    /**
     * 按指定大小压缩质量并保存图片
     */
    private static File saveImage(String filePath, Bitmap bitmap, long num) {
        // The parent folder is taken up to the last "/", so savePath must contain one.
        File file = new File(filePath.substring(0, filePath.lastIndexOf("/")));
        if (!file.exists()) {
            if (!file.mkdirs()) {
                //提示无法写入
                return null;
            }
        }

        // Quality steps down by 6 from 100 (94, 88, ... 4) until the JPEG fits num KB; below that
        // it is written at quality 4 regardless of size.
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //控制压缩在指定范围
        while (baos.toByteArray().length / 1024 > num) {
            if (options <= 6) {
                break;
            }
            //循环判断如果压缩后图片是否大于指定数,大于继续压缩每次压缩的目标
            baos.reset();
            options -= 6;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        //写入存储文件
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Returns null on folder or write failure, otherwise the written file.
        return new File(filePath);
    }

    /**
     * 按指定角度旋转图片
     */
    private static Bitmap rotatingImage(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Produces a new bitmap rotated about its origin; createBitmap shifts the result so the
        // rotated content fits.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 将指定路径图片的大小和像素压缩
     */
    private static Bitmap compress(String imagePath, int targetWidth, int targetHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // First decode reads only the dimensions, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        int originHeight = opts.outHeight;
        int originWidth = opts.outWidth;
        opts.inSampleSize = 1;
        if (originHeight > targetHeight || originWidth > targetWidth) {
            int heightRatio = originHeight / 2;
            int widthRatio = originWidth / 2;
            //计算压缩的inSampleSize值 也就是压缩比例
            while ((heightRatio / opts.inSampleSize) > targetHeight && (widthRatio / opts.inSampleSize) > targetWidth) {
                opts.inSampleSize *= 2;
            }
        }

        //根据计算的inSampleSize 进行缩放
        opts.inJustDecodeBounds = false;
        //开始进行像素压缩
        int heightRatioSize = (int) Math.ceil((float) opts.outHeight / targetHeight);
        int widthRatioSize = (int) Math.ceil((float) opts.outWidth / targetWidth);
        if (heightRatioSize > 1 || widthRatioSize > 1) {
            if (heightRatioSize > widthRatioSize) {
                opts.inSampleSize = heightRatioSize;
            } else {
                opts.inSampleSize = widthRatioSize;
            }
        }
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, opts);
    }

    private static int getImageSpinAngle(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; flips, transposes and read errors give
            // 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static int[] getImageSize(String imagePath) {
        int[] size = new int[2];

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        // Bounds-only decode, so size comes from the header; an undecodable file leaves -1 in both
        // slots.
        BitmapFactory.decodeFile(imagePath, options);

        size[0] = options.outWidth;
        size[1] = options.outHeight;

        return size;
    }

    private static boolean saveImageByStream(File originFile, String savePath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            inStream = new FileInputStream(originFile);
            fs = new FileOutputStream(savePath);
            // Copies in 8 KB chunks; any exception yields false, and both streams are closed
            // either way.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 获取图片的格式
     */
    public static String getImageType(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);
        String mimeType = options.outMimeType;

        // Strips the six-character "image/" prefix, so "image/jpeg" gives "jpeg"; an empty or
        // missing MIME type gives null.
        return TextUtils.isEmpty(mimeType) ? null : mimeType.substring(6, mimeType.length());
    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; bytes are taken before any
        // recycle, and the caller must not use bmp afterwards when needRecycle is true.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
