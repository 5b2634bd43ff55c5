/*
 * Recognises a card in a still image, either picked from the gallery or passed in as a bitmap.
 * openPhoto launches a picker with the PHOTO_VE request code. photoRec(Intent) decodes the chosen
 * image, shows a progress dialog and runs _photoRec on a worker thread, which leaves the outcome
 * in mCardInfo and bSucceed. The worker then messages mHandler on the main looper, which dismisses
 * the dialog, pushes the result into VEManager and triggers its onCardDectected. photoRec(Bitmap)
 * makes the same native call synchronously and returns the result directly.
 */
package dalravex.vecard;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import dalravex.exocrengine.DALRAVEXEngine;
import dalravex.exocrengine.EXVECardResult;

import java.io.IOException;
import java.io.InputStream;

class VEPhoto {
    private CaptureActivity mActivity;
    private VEManager manager;
    private EXVECardResult mCardInfo;

    private static final int PHOTO_DATA_ENTRY = 1365;
    private static final String TAG = "VEPhoto";

    private boolean bSucceed;
    private ProgressDialog pd;//加载框
    /**
     * Static and shared by every instance; holds the standardised card image from the latest
     * successful gallery recognition.
     */
    static Bitmap markedCardImage;

    //照片识别完成后的处理
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread after the worker's message, so mCardInfo and bSucceed are
        // already written. Clearing mCardInfo makes a repeated message do nothing. On failure the
        // activity is finished before the manager reports; on success, closing is left to
        // onCardDectected.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pd.dismiss(); // 通知UI线程识别完成(main)

            if (bSucceed) {//照片识别成功
                if (mCardInfo != null) {
                    //回调照片识别结果
                    mActivity.didFinishPhotoRec();
                    manager.setSuccess(true);
                    manager.setResult(mCardInfo);
                    mCardInfo = null;
                    manager.onCardDectected();
                }
            } else {//照片识别未成功
                if (mCardInfo != null) {
                    mActivity.didFinishPhotoRec();
                    manager.setSuccess(false);
                    manager.setResult(mCardInfo);
                    mCardInfo = null;
                    mActivity.finish();
                    manager.onCardDectected();
                }
            }
        }
    };

    public VEPhoto(CaptureActivity activity) {
        mActivity = activity;
        manager = VEManager.getInstance();
    }

    public VEPhoto() {

    }

    //打开相册
    public void openPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, CaptureActivity.PHOTO_VE);
    }

    private void _photoRec(Bitmap bitmap) {
        boolean response;

        // resultData receives up to 4096 bytes of encoded result, bufferlen[0] the count actually
        // written, and dPoints the coordinates later passed to setRects.
        byte[] resultData = new byte[4096];
        int[] bufferlen = new int[16];
        int[] dPoints = new int[64];

        Bitmap cardBitmap = DALRAVEXEngine.nativeRecoVE2CardStillImage(bitmap, 0, 1,
                resultData, 4096, dPoints, bufferlen);
        Log.i("nativeRecoStillImage", "return=" + bufferlen[0]);

        int length = bufferlen[0];//保持长度与之后取值对应
        // A length of zero or less means no card was found; an empty result carrying the original
        // bitmap is still created so the handler has something to report.
        if (length > 0) {
            mCardInfo = EXVECardResult.decode(resultData, length);
            mCardInfo.SetBitmap(cardBitmap);
            mCardInfo.setRects(dPoints);
            response = true;
        } else {
            response = false;
            mCardInfo = new EXVECardResult();
            mCardInfo.SetBitmap(bitmap);
        }

        bSucceed = response;

        if (response) {
            // The previous image is recycled before being replaced, so only the latest one stays
            // alive and earlier references to it become unusable.
            if (null != markedCardImage && !markedCardImage.isRecycled())
                markedCardImage.recycle();
            markedCardImage = mCardInfo.stdCardIm;
        }
    }

    //处理图片操作
    public void photoRec(Intent intent) {
        Uri uri = intent.getData();
        Log.d(TAG, uri.toString());
        ContentResolver cr = mActivity.getContentResolver();
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            //位图每个像素的值存储得是argb_8888
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

            InputStream in = cr.openInputStream(uri);
            // ARGB_8888 keeps four bytes per pixel, the format requested before the bitmap reaches
            // the native engine.
            final Bitmap bitmap = BitmapFactory.decodeStream(in, null, opt);
            in.close();
            // An image that cannot be decoded ends the call silently, before any dialog is shown.
            if (bitmap == null)
                return;

            pd = ProgressDialog.show(mActivity, null, "正在识别，请稍候");

            // 开始识别(thread)
            new Thread() {
                // Recognition runs off the main thread so the dialog stays responsive; the empty
                // message is sent only after _photoRec has stored its results.
                public void run() {
                    // 耗时操作(thread)
                    _photoRec(bitmap);
                    //向handler发送一个消息
                    mHandler.sendEmptyMessage(0);
                }
            }.start();

        } catch (IOException e) {
            // A stream that cannot be opened or closed is only logged, and no result is reported.
            Log.e("Exception", e.getMessage(), e);
        }
    }

    /**
     * Unlike the gallery path, this leaves mCardInfo and markedCardImage untouched and needs no
     * activity, which is how VEManager.recPhoto uses it. On failure the returned result is empty
     * apart from the input bitmap.
     */
    public EXVECardResult photoRec(Bitmap bitmap) {
        boolean response;

        byte[] resultData = new byte[4096];
        int[] bufferlen = new int[16];
        int[] dPoints = new int[64];

        Bitmap cardBitmap = DALRAVEXEngine.nativeRecoVE2CardStillImage(bitmap, 0, 1,
                resultData, 4096, dPoints, bufferlen);
        Log.i("nativeRecoStillImage", "return=" + bufferlen[0]);

        int length = bufferlen[0];//保持长度与之后取值对应
        EXVECardResult result = new EXVECardResult();
        if (length > 0) {
            result = EXVECardResult.decode(resultData, length);
            result.SetBitmap(cardBitmap);
            result.setRects(dPoints);
            response = true;
        } else {
            response = false;
            result.SetBitmap(bitmap);
        }

        bSucceed = response;

        return result;
    }

    public EXVECardResult getRecoResult() {
        return mCardInfo;
    }
}
