/*
 * Holds preference key constants; the private constructor means no code outside this class can
 * create or extend it.
 */
package com.renridex.social.config;

public abstract class SocialConfig {
    public static final String KEY_USER_QQ = "userQQ";
    public static final String KEY_USER_WB = "userWB";
    public static final String KEY_USER_WX = "userWX";
    private static final String PREF_NAME = "pref_social";
    private SocialConfig(){ }
}
