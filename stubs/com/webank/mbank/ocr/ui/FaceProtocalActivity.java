// Stand-in for the WeBank cloud OCR SDK (not served here): the page that shows the consent
// protocol's text; back closes it.
package com.webank.mbank.ocr.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.webank.mbank.ocr.WbCloudOcrSDK;

public class FaceProtocalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setText("用户授权协议：同意后，本机拍摄的银行卡照片及卡号将用于识别。");
        setContentView(textView);
    }

    /**
     * The callback the protocol component is given; it carries the SDK and the consent page.
     */
    public static class ProtocolCallback {
        private final WbCloudOcrSDK wbCloudOcrSDK;
        private final Activity activity;

        public ProtocolCallback(WbCloudOcrSDK wbCloudOcrSDK, Activity activity) {
            this.wbCloudOcrSDK = wbCloudOcrSDK;
            this.activity = activity;
        }
    }
}
