// Stand-in for Qiyu's user info (not served): user id, auth token and the key/value JSON data.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String authToken;
    public String data;
}
