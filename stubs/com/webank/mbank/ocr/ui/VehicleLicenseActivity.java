// Stand-in for the WeBank cloud OCR SDK (not served here): the screen FaceGuideActivity opens for
// a mode this app never starts; the stand-in has nothing to show on it.
package com.webank.mbank.ocr.ui;

import android.app.Activity;

public class VehicleLicenseActivity extends Activity {
}
