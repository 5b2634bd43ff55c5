// Stand-in for the WeBank cloud OCR SDK (not served here): the consent page's protocol component.
// It only keeps the callback it is given; the stand-in has nothing to run between start and stop.
package com.webank.mbank.ocr.ui.component;

import android.app.Activity;

import com.webank.mbank.ocr.ui.FaceProtocalActivity;

public class ProtocolComponent {
    private FaceProtocalActivity.ProtocolCallback protocolCallback;

    public ProtocolComponent(Activity activity) {
    }

    public void setProtocolCallback(FaceProtocalActivity.ProtocolCallback protocolCallback) {
        this.protocolCallback = protocolCallback;
    }

    public void start() {
    }

    public void stop() {
    }
}
