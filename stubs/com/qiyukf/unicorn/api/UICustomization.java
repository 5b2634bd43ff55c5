// Stand-in for Qiyu's chat-screen look (not served): the fields the app sets.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public int msgBackgroundColor;
    public int msgListViewDividerHeight;
    public int avatarShape;
    public String leftAvatar;
    public String rightAvatar;
    public int tipsTextColor;
    public float tipsTextSize;
    public int textMsgColorLeft;
    public int textMsgColorRight;
    public float textMsgSize;
    public int topTipBarBackgroundColor;
    public int topTipBarTextColor;
    public float topTipBarTextSize;
    public int titleBarStyle;
    public boolean titleCenter;
    public int buttonBackgroundColorList;
}
