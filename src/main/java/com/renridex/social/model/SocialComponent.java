/*
 * Base for platform components that each run one login or share inside a host activity. A caller
 * first stores the request in the static sData through initLogin or initShare. The activity then
 * builds a component, whose constructor finishes the activity when nothing is stored and otherwise
 * calls the subclass's init. Results flow back through onComplete or onNotification, each of which
 * clears the callback before calling it, so a request gets one answer. Static helpers convert
 * lifetimes to expiry times, hash a package signature, download a share image off the main thread,
 * write bitmaps to cache files and check whether an app is installed.
 */
package com.renridex.social.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.renridex.social.ShareContent;
import com.renridex.social.SocialCallback;
import com.renridex.social.SocialContext;
import com.renridex.social.bean.SLoginInfo;
import com.renridex.utils.CipherUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public abstract class SocialComponent {
    /**
     * The share constructor leaves platform at 0; the login constructor leaves shareTo at 0 and
     * content null, which subclasses read as "login".
     */
    public static class SocialData {
        public int shareTo;
        public int platform;
        public ShareContent content;
        public SocialCallback callback;
        public SocialData(int shareTo, ShareContent content, SocialCallback callback) {
            this.shareTo = shareTo;
            this.content = content;
            this.callback = callback;
        }
        public SocialData(int platform, SocialCallback callback) {
            this.platform = platform;
            this.callback = callback;
        }
    }

    protected static final String PARAM_ACCESS_TOKEN = "access_token";
    protected static final String PARAM_EXPIRES_IN = "expires_in";
    protected static final String PARAM_REFRESH_TOKEN = "refresh_token";

    /**
     * Values of mRequestCode that tell SDK callbacks which request they answer.
     */
    protected static final int REQUEST_LOGIN = 0x100;
    protected static final int REQUEST_SHARE = 0x102;
    protected static final int REQUEST_UINFO = 0x101;

    protected static final int REQUEST_CLOSE = 0x103;

    protected int mRequestCode;
    /**
     * Static, so only one request is pending at a time; a later initLogin or initShare replaces
     * it.
     */
    public static SocialData sData;
    protected SLoginInfo mLoginInfo;
    protected Activity mActivity;

    /**
     * Because init runs inside this constructor, a subclass field with its own initializer would
     * be reassigned after init sets it.
     */
    public SocialComponent(Activity context) {
        if (sData == null) {
            // On this path mActivity stays null and init never runs.
            context.finish();
            return;
        }
        mActivity = context;
        init();
    }

    protected abstract void init();
    protected abstract void sendShareMessage(final ShareContent content);

    public static void initLogin(int platform, SocialCallback callback) {
        if (sData != null && sData.content != null) {
            // The previous request's content is reset before it is replaced.
            sData.content.reset();
        }
        sData = new SocialData(platform, callback);
    }

    public static void initShare(int shareTo, ShareContent content, SocialCallback callback) {
        if (sData != null && sData.content != null) {
            sData.content.reset();
        }
        sData = new SocialData(shareTo, content, callback);
    }

    public void onResume() {

    }

    public void handleIntent(Intent intent) {

    }

    /**
     * Delivers a result the same way as onComplete but leaves the activity open.
     */
    public void onNotification(Object data, int what) {
        if (sData == null || sData.callback == null)
            return;

        SocialCallback callback = sData.callback;
        // The callback is cleared before it is invoked, so a second result, even one raised from
        // inside the callback, is dropped.
        sData.callback = null;
        callback.onCompleted(data, what);
    }

    protected void onComplete(Object data, boolean error) {
        onComplete(data, error ? SocialContext.ERROR_FAILURE : SocialContext.ERROR_SUCCESS);
    }

    protected void onComplete(Object data, int what) {
        if (sData != null && sData.callback != null) {
            SocialCallback callback = sData.callback;
            sData.callback = null;
            callback.onCompleted(data, what);
        }
        // The activity is finished even when no callback was left to notify.
        if (!mActivity.isFinishing())
            mActivity.finish();
    }

    public void reset() {
        if (sData != null && sData.content != null)
            sData.content.reset();
        // Clears the static request, so a later component built without a new initLogin or
        // initShare finishes at once.
        sData = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Converts a lifetime in seconds to an absolute epoch-millisecond expiry, minus 60 s of
     * margin, so the token counts as expired a minute early.
     */
    public static long toTimestamp(long expires_in) {
        return System.currentTimeMillis() + expires_in * 1000 - 60000L;
    }

    public static long toTimestamp(String seconds) {
        // A non-numeric string throws NumberFormatException.
        return toTimestamp(Long.parseLong(seconds));
    }

    /**
     * Returns the MD5 hash of the first non-null signature's bytes, or "" when the package is not
     * found or has no usable signature.
     */
    public static String getSignature(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            for (int i = 0; i < packageInfo.signatures.length; i++) {
                byte[] signatures = packageInfo.signatures[i].toByteArray();
                if (signatures == null)
                    continue;
                return CipherUtils.hashWithMD5(signatures);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * Downloads on the IO scheduler and shares on the main thread, with or without the picture.
     */
    public void getImageBitmap(final ShareContent content) {
        // Emits imageUrl once; map then downloads it on an IO thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(content.imageUrl);
                emitter.onComplete();
            }
        }).map(new Function<String, Bitmap>() {
            @Override
            public Bitmap apply(String url) throws Exception {
                Bitmap bitmap;
                // Both branches open the URL, decode the stream into a Bitmap and close the
                // stream; the https branch only casts to HttpsURLConnection.
                if (content.imageUrl.startsWith("https")) {
                    URL mUrl = new URL(content.imageUrl);
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) mUrl.openConnection();
                    InputStream inputStream = httpsURLConnection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } else {
                    URL mUrl = new URL(content.imageUrl);
                    URLConnection httpURLConnection = mUrl.openConnection();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
                // RxJava 2 does not accept a null from map, so an image that cannot be decoded
                // goes to the error consumer below.
                return bitmap;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        content.bitmap = bitmap;
                        sendShareMessage(content);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed download or decode leaves bitmap null, and the share then goes
                        // ahead without it.
                        sendShareMessage(content);
                    }
                });
    }

    /**
     * Writes a quality-100 JPEG under external storage and names it with the current time in hex,
     * e.g. 26 ms gives "1a.jpeg". Two calls within the same millisecond use the same name. It
     * returns null on any exception.
     */
    public static String writeBitmapToFile(Bitmap bitmap) {
        String dir = "";
        try {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.dyyc/cache/";
            File d = new File(dir);
            // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream
            // throws and the method returns null.
            if (!d.exists())
                d.mkdirs();

            final long time = System.currentTimeMillis();
            String name = String.format(Locale.ROOT, "%s%x.jpeg", dir, time);
            File file = new File(name);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return name;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // This lookup throws when the package is absent; any exception gives false.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            return true;
        } catch (Exception ex) { }
        return false;
    }
}
