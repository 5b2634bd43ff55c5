// Stand-in for the QQ SDK (not served here): the app id, open id and access token of a QQ login.
package com.tencent.connect;

public class QQToken {
    public final String appId;
    public String openId;
    public String accessToken;
    public String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
