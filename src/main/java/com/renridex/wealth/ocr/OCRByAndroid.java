/*
 * A React Native bridge module that lets JavaScript capture a bank-card photo through the Baidu
 * OCR camera screen, then send an image file to a bank-card recognition web endpoint. pickImage
 * stores the JS callback and opens the camera activity with a fresh output path. onActivityResult
 * hands that path back; it is called because the constructor registers the module as an activity
 * event listener. ocr shrinks the image into the cache directory on an IO thread, Base64-encodes
 * it as a form field and posts it with the access token. The response, or the error message,
 * reaches JS on the main thread, and a new ocr call disposes any request still pending.
 */
package com.renridex.wealth.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.renridex.core.remote.baiduai.Base64Util;
import com.renridex.core.remote.baiduai.FileUtil;
import com.renridex.core.remote.baiduai.HttpUtil;
import com.renridex.utils.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;

public class OCRByAndroid extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Request code that onActivityResult matches to tell the camera result apart from other
     * activity results.
     */
    private static final int REQUEST_BANK_CARD = 1;
    /**
     * Callback from the latest pickImage. It is cleared once invoked, so a result is delivered to
     * one pick only.
     */
    private Callback callback;
    /**
     * The ocr subscription in flight, or null when none is pending. Both result handlers reset it.
     */
    private Disposable disposable;

    public OCRByAndroid(ReactApplicationContext reactContext) {
        super(reactContext);
        // Without this registration, onActivityResult would never see the result of the camera
        // activity started below.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        // JavaScript reaches the module under this name.
        return "OCRByAndroid";
    }

    @ReactMethod
    public void pickImage(Callback callback) {
        this.callback = callback;
        Activity activity = getCurrentActivity();
        Intent intent = new Intent(activity, CameraActivity.class);
        // The camera screen saves the capture to this path under the app files directory, and the
        // same extra is read back from the result intent.
        intent.putExtra("outputFilePath",
                getSaveFile(activity.getApplicationContext()).getAbsolutePath());
        // Tells the camera screen which kind of content is being captured.
        intent.putExtra("contentType",
                "bankCard");
        activity.startActivityForResult(intent, REQUEST_BANK_CARD);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Cancelled captures and unrelated request codes are ignored, and the stored callback
        // stays set.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_BANK_CARD) {
            if (data != null) {
                callback.invoke(data.getStringExtra("outputFilePath"));
                callback = null;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @ReactMethod
    public Disposable ocr(final String accessToken, final String filePath, final Callback callback, final Callback errorCallback) {
        // Disposing the previous request means its callbacks never fire, so JS only hears about
        // the latest call.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // The Observable work runs on an IO thread and the consumers run on the main thread, as
        // set by subscribeOn and observeOn below.
        return disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                File originFile = new File(filePath);
                File cacheDir = getCurrentActivity().getCacheDir();
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // The temp name is the current time in milliseconds, so each call gets its own
                // file in the cache directory.
                File tempFile = new File(cacheDir, String.valueOf(System.currentTimeMillis()));
                // The resized copy in the temp file, not the original, is what gets read and
                // uploaded below.
                ImageUtils.resize(originFile.getAbsolutePath(), tempFile.getAbsolutePath(),
                        800, 800, 20);
                // 请求url
                String url = "https://aip.baidubce.com/rest/2.0/ocr/v1/bankcard";
                byte[] imgData = FileUtil.readFileByBytes(tempFile.getAbsolutePath());
                String imgStr = Base64Util.encode(imgData);
                // Builds a form body of the form image=<data>. The Base64 text is URL-encoded
                // because it can contain '+', '/' and '=', which would otherwise be misread in a
                // form body.
                String params = "" + URLEncoder.encode("image", "UTF-8") + "="
                        + URLEncoder.encode(imgStr, "UTF-8");
                // The raw response string is passed to JS unparsed.
                String result = HttpUtil.post(url, accessToken, params);
                emitter.onNext(result);
                emitter.onComplete();
                tempFile.delete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // Cleared first so a later ocr call does not try to dispose a finished
                        // subscription.
                        disposable = null;
                        callback.invoke(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        disposable = null;
                        // Only the exception message reaches JS; the stack and exception type are
                        // dropped.
                        errorCallback.invoke(throwable.getMessage());
                    }
                });
    }

    /**
     * Names the file by the current time in milliseconds followed by "pic.jpg", for example
     * 123pic.jpg.
     */
    private static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), System.currentTimeMillis() + "pic.jpg");
    }
}
