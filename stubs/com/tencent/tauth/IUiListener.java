// Stand-in for the QQ SDK (not served here): the listener a QQ login, share or user-info request
// answers.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
