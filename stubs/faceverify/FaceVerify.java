// Stand-in for the face-verification service MainActivity.openTencentAuth starts (no SDK is
// named in the app's files). This app has no account with it: it logs what it was asked and
// answers, on the main thread, "not verified".
package faceverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class FaceVerify {

    public interface ResultListener {
        void onResult(boolean verified, String message);
    }

    public static void startVerify(Context context, String token, final ResultListener listener) {
        Log.i("FaceVerify", "startVerify token=" + token + ": no account, not verified");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(false, "未开通人脸核身服务");
            }
        });
    }
}
