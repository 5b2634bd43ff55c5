// Stand-in for Baidu OCR's camera screen (not served here). No camera runs: its shutter button
// writes a plain JPEG to the outputFilePath extra it was given and returns RESULT_OK with that
// extra; back returns RESULT_CANCELED.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button shutterButton = new Button(this);
        shutterButton.setText("拍照");
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String outputFilePath = getIntent().getStringExtra("outputFilePath");
                Bitmap photo = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
                photo.eraseColor(0xFF1A6CC7);
                try (FileOutputStream out = new FileOutputStream(outputFilePath)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    Log.e("CameraActivity", "cannot write " + outputFilePath, e);
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("outputFilePath", outputFilePath));
                finish();
            }
        });
        setContentView(shutterButton);
    }
}
