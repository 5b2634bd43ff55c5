/*
 * Hook for showing a waiting dialog with a message and a cancel listener; it returns that Dialog.
 */
package com.renridex.social;

import android.app.Dialog;
import android.content.DialogInterface;

public interface SocialDialogListener {

    Dialog showWaitingDialog(CharSequence msg,
                             DialogInterface.OnCancelListener cancel_listener);
}
