/*
 * Path fragments for the app's storage folders; the leading and trailing slashes show they are
 * joined onto a base directory.
 */
package com.renridex.utils;

/**
 * Des : 项目路径
 */
public class AppPath {
    public static final String APP_ROOT_PATH = "/.dyyc/";                           // 软件根目录
    public static final String AVATARS_PATH = "/avatars/";                          // 头像路径
    public static final String USERS_PATH = "../users/";                            // 用户目录
    public static final String WEBVIEW_CACHE_PATH = "webview";              // WebView Cache目录
    public static final String IMAGE_CACHE_PATH = "/image_cache";            // 软件缓存目录
    public static final String IMAGE_UNIVERSAL_PATH = "/universal";         // 软件缓存目录
    /**
     * Built on APP_ROOT_PATH, so saved and camera images sit inside the root folder, while
     * USERS_PATH climbs one level with "../".
     */
    public static final String IMAGE_SAVE_PATH = APP_ROOT_PATH + "images/";            // 图片保存目录
    public static final String CAMERA_IMAGE_PATH = APP_ROOT_PATH + "camera/";           // 拍照图片缓存目录
}
