// Stand-in for the WeBank SDK's HTTP layer (not served here): a request and its callback.
package com.webank.mbank.wehttp;

import java.io.IOException;

public class WeReq {

    public interface WeCallback<T> {
        void onStart(WeReq weReq);

        void onSuccess(WeReq weReq, T response);

        void onFailed(WeReq weReq, int errorType, int code, String message, IOException e);

        void onFinish();
    }
}
