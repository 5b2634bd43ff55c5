/*
 * Receives the still picture taken by the camera and saves it when the configured picture format
 * is JPEG. It then runs native card recognition on the picture for the attached CaptureActivity. A
 * successful result is tagged, stored on the activity and posted to its handler as the
 * decode_succeeded message. The activity reference is cleared after each picture, so SetActivity
 * must be called again before the next capture for a result to be delivered. The preview is
 * restarted in every case.
 */
package dalravex.vecard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Message;

import dalravex.exocrengine.DALRAVEXEngine;
import dalravex.exocrengine.EXVECardResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class PictureCallback implements Camera.PictureCallback {
    private static final String TAG = PreviewCallback.class.getSimpleName();
    /**
     * Set by SetActivity; while null the picture is only saved and recognition is skipped.
     */
    private CaptureActivity activity = null;

    PictureCallback() {
    }

    void SetActivity(CaptureActivity act) {
        activity = act;
    }

    @Override
    public void onPictureTaken(byte[] jpegbuffer, Camera camera) {
        int imageformat = CameraManager.get().getCCM().getPictureFormat();
        if (imageformat == PixelFormat.JPEG) {
            saveImage(jpegbuffer);
        }

        if (activity != null) {
            Bitmap ocrImg = BitmapFactory.decodeByteArray(jpegbuffer, 0, jpegbuffer.length);
            int width = ocrImg.getWidth();
            int height = ocrImg.getHeight();

            DALRAVEXEngine ocrEngine = new DALRAVEXEngine();
            ocrEngine.timestart = System.currentTimeMillis();
            // The native call fills the engine's result buffer and returns the number of bytes
            // written; only a value above zero counts as success and gets decoded.
            int recoResult = DALRAVEXEngine.nativeRecoVECardBitmap(ocrImg, ocrEngine.bResultBuf, ocrEngine.bResultBuf.length);
            ocrEngine.timeend = System.currentTimeMillis();

            EXVECardResult result = null;
            if (recoResult > 0) {//识别成功，将识别结果发给主界面
                result = EXVECardResult.decode(ocrEngine.bResultBuf, recoResult);
            }
            if (result != null) {
                result.SetViewType("Preview");
                activity.SetRecoResult(result);

                Message message = Message.obtain(activity.getHandler(),
                        ViewUtil.getResourseIdByName(VEManager.getInstance().getPackageName()
                                , "id", "decode_succeeded"), result);
                message.sendToTarget();
            }
            activity = null;
        }

        // Android's camera stops its preview after taking a picture, so it must be restarted here
        // for scanning to continue.
        CameraManager.get().startPreview();
    }

    //RGB颜色转灰色算法
    private static void convert2Gray(Bitmap bm, byte[] data, int width, int height) {
        // bm must be at least width by height, and data must hold width*height bytes, which are
        // written row by row.
        int[] buf = new int[width * height];
        bm.getPixels(buf, 0, width, 0, 0, width, height);

        int i = 0;
        int idx = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = buf[idx];
                int r = ((p & 0x00ff0000) >> 16);
                int g = ((p & 0x0000ff00) >> 8);
                int b = (p & 0x000000ff);
                // Weighted luminance: pixel 0xFF804020 gives r=128, g=64, b=32, and
                // 38.4+37.76+3.52=79.68, truncated to 79; values above 127 are stored as negative
                // bytes with the same bits.
                int tmpGray = (int) (r * 0.3 + g * 0.59 + b * 0.11);
                data[i] = (byte) tmpGray;
                i++;
                idx++;
            }
        }
    }

    //保存拍摄的jpg照片
    private static String saveImage(byte[] buffer) {
        //保存图像
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String timestamp = formatter.format(curDate);
        // The name is the current time to the second under DCIM on external storage, so two
        // pictures taken in the same second share a path and the later one replaces the earlier.
        String strSaveImgName = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + timestamp + ".jpg";
        try {
            File photo = new File(strSaveImgName);
            FileOutputStream fos = new FileOutputStream(photo);
            try {
                fos.write(buffer);
                fos.flush();
            } finally {
                // Closing in finally releases the file even when the write throws.
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The path is returned even when opening or writing failed, because errors are only
        // printed.
        return strSaveImgName;
    }
}
