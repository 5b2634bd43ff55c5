// Stand-in for the WeBank cloud OCR SDK (not served here): the bank card result that the
// stand-in capture screen fills.
package com.webank.mbank.ocr.net;

import android.graphics.Bitmap;

public class EXBankCardResult {
    public String bankcardNo;
    public Bitmap bankcardNoPhoto;
}
