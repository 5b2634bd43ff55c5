// Stand-in for the WeBank cloud OCR SDK (not served here): the capture screen. No camera and no
// OCR run: the card number is what the person types and the photo a plain bitmap. Confirming
// fills WbCloudOcrSDK.getBankCardResult() and ends with onFinish("0", ...); back ends with the
// cancel code.
package com.webank.mbank.ocr.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.webank.mbank.ocr.WbCloudOcrSDK;
import com.webank.mbank.ocr.net.EXBankCardResult;

public class CaptureActivity extends Activity {
    private EditText cardNumberView;
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photo = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF1A6CC7);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView photoView = new ImageView(this);
        photoView.setImageBitmap(photo);
        layout.addView(photoView);
        cardNumberView = new EditText(this);
        cardNumberView.setHint("请输入银行卡号");
        cardNumberView.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(cardNumberView);
        Button confirmButton = new Button(this);
        confirmButton.setText("确认");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EXBankCardResult result = WbCloudOcrSDK.getInstance().getBankCardResult();
                result.bankcardNo = cardNumberView.getText().toString();
                result.bankcardNoPhoto = photo;
                finish();
                finishWith("0", "识别成功");
            }
        });
        layout.addView(confirmButton);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWith("200100", "返回键：用户取消识别");
    }

    private void finishWith(String code, String message) {
        WbCloudOcrSDK.IDCardScanResultListener listener = WbCloudOcrSDK.getInstance().getIDCardScanResultListener();
        if (listener != null) {
            listener.onFinish(code, message);
        }
    }
}
