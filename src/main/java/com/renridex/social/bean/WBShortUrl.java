/*
 * Holds a short URL, its long form and an integer type.
 */
package com.renridex.social.bean;

public class WBShortUrl {
    public String url_short;
    public String url_long;
    public int type;
}
