/*
 * Holds a single constant app ID for the WeChat pay package.
 */
package com.renridex.wealth.wechatpay;

public class WechatConstants {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
