/*
 * Carries one finished login's identity, tokens and profile; expires_in holds an absolute
 * millisecond time.
 */
package com.renridex.social.bean;

public class SLoginInfo {
    public String openid;
    public long expires_in;
    public String access_token;
    public String refresh_token;
    public String nickname;
    public String avatar;
}
