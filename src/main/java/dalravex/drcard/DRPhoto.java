/*
 * Picks an image from the gallery, runs still-image card recognition on it and hands the outcome
 * to DRManager. openPhoto launches the picker, and photoRec(Intent) decodes the image behind the
 * intent's URI. It then shows a progress dialog and starts a worker thread that runs _photoRec and
 * signals mHandler when done. The worker writes mCardInfo and bSucceed, and the main-thread
 * handler reads them, dismisses pd and passes the result on. photoRec(Bitmap) is a synchronous
 * variant that returns its result directly.
 */
package dalravex.drcard;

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

import dalravex.exocrengine.EXDRCardResult;
import dalravex.exocrengine.DALRAVEXEngine;

import java.io.IOException;
import java.io.InputStream;

class DRPhoto {
	private static final String TAG = DRPhoto.class.getSimpleName();
	private DRManager manager;
	private CaptureActivity mActivity;
	/**
	 * Written by the worker thread in _photoRec, then consumed and cleared on the main thread by
	 * mHandler.
	 */
	private EXDRCardResult mCardInfo;// 证件信息
	private boolean bSucceed;
	private ProgressDialog pd;
	private static final int PHOTO_DATA_ENTRY = 0x555;
	/**
	 * Standardized card image from the latest successful gallery recognition; the previous one is
	 * recycled before it is replaced.
	 */
	static Bitmap markedCardImage;


	/**
	 * Runs on the main thread once the worker in photoRec(Intent) finishes; the
	 * progress dialog is dismissed before results are handed on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			pd.dismiss();

			// Success reports the result and leaves the activity running; failure still reports
			// the result but finishes the activity before onCardDectected.
			if (bSucceed) {
				if (mCardInfo != null) {
					mActivity.didFinishPhotoRec();
					manager.setSuccess(true);
					manager.setResult(mCardInfo);
					// Cleared after hand-off, so getRecoResult returns null afterwards and a
					// repeated message does nothing.
					mCardInfo = null;
					manager.onCardDectected();
				}
			} else {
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

	public DRPhoto(CaptureActivity activity) {
		mActivity = activity;
		this.manager = DRManager.getInstance();
	}

	/**
	 * Leaves mActivity and manager unset.
	 */
	public DRPhoto() {

	}

	/**
	 * 打开相册
	 */
	public void openPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");

		// The chosen image comes back through the activity's result callback under request code
		// CaptureActivity.PHOTO_DR.
		mActivity.startActivityForResult(intent, CaptureActivity.PHOTO_DR);
	}

	/**
	 * 实际处理 识别
	 */
	private void _photoRec(Bitmap bitmap) {

		// val receives the encoded result, and ret[0] is its byte count (positive on success).
		// mark receives the rectangle data.
		byte val[] = new byte[4 * 1024];
		int mark[] = new int[64];
		int[] ret = new int[16];

		// This local shadows the static field, which is reached below through the DRPhoto prefix.
		Bitmap markedCardImage = DALRAVEXEngine.nativeRecoDRCardStillImage(bitmap, 1, 1, val, 4 * 1024, mark, ret);
		Log.i("nativeRecoStillImage", "return=" + ret[0]);

		if (ret[0] > 0) {
			mCardInfo = EXDRCardResult.decode(val, ret[0]);
			mCardInfo.SetBitmap(markedCardImage);
			mCardInfo.setRects(mark);
			bSucceed = true;

			if (DRPhoto.markedCardImage != null && !DRPhoto.markedCardImage.isRecycled()) {
				DRPhoto.markedCardImage.recycle();
			}
			// Keeps the result's stdCardIm, not the local bitmap returned by the engine call.
			DRPhoto.markedCardImage = mCardInfo.stdCardIm;
		} else {
			// On failure an empty result still carries the source bitmap, so the handler has
			// something to pass to the manager.
			bSucceed = false;
			mCardInfo = new EXDRCardResult();
			mCardInfo.SetBitmap(bitmap);
		}

	}

	public void photoRec(Intent intent) {
		Uri originalUri = intent.getData();
		Log.d(TAG, originalUri.toString());

		ContentResolver resolver = mActivity.getContentResolver();

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			InputStream in = resolver.openInputStream(originalUri);
			final Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();

			// An undecodable image returns before the dialog or thread exist, so mHandler never
			// fires.
			if (bitmap == null) {
				return;
			}

			// Must be shown before the thread starts, because handleMessage dismisses pd
			// unconditionally.
			pd = ProgressDialog.show(mActivity, null, "正在识别，请稍候");

			Thread t = new Thread() {
				public void run() {
					_photoRec(bitmap);
					// Sent only after _photoRec has written mCardInfo and bSucceed; the message's
					// what value is not inspected.
					mHandler.sendEmptyMessage(0);
				}
			};

			t.start();

		} catch (IOException e) {
			// I/O failures are only logged; no dialog, thread or result follows.
			Log.e("Exception", e.getMessage(), e);
		}
	}

	/**
	 * Runs on the caller's thread and leaves mCardInfo and the static image untouched, but it does
	 * overwrite bSucceed.
	 */
	public EXDRCardResult photoRec(Bitmap bitmap) {
		EXDRCardResult cardInfo = new EXDRCardResult();
		byte val[] = new byte[4 * 1024];
		int[] ret = new int[16];
		int[] mark = new int[64];

		Bitmap stdCardImg = DALRAVEXEngine.nativeRecoDRCardStillImage(bitmap, 1, 1, val, 4 * 1024, mark, ret);
		Log.i("nativeRecoStillImage", "return=" + ret[0]);

		if (ret[0] > 0) {
			cardInfo = EXDRCardResult.decode(val, ret[0]);
			cardInfo.SetBitmap(stdCardImg);
			cardInfo.setRects(mark);
			bSucceed = true;
		} else {
			bSucceed = false;
			cardInfo = new EXDRCardResult();
			cardInfo.SetBitmap(bitmap);
		}
		return cardInfo;
	}

	public EXDRCardResult getRecoResult() {
		return mCardInfo;
	}
}
