/*
 * Shows a web page inside the app. onCreate configures the WebView through initSettings, reads the
 * "url" and "title" extras, loads the URL and sets the title bar. A loading view is started before
 * the load and switched to success in onPageFinished. A progress bar follows onProgressChanged and
 * fades out when the page finishes, or is hidden at once on a resource error. Downloads are handed
 * to other apps, back presses walk the page history first, and the WebView is paused, resumed and
 * destroyed along with the activity.
 */
package com.renridex.wealth.ui.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.renridex.wealth.R;
import com.renridex.wealth.ui.BaseActivity;
import com.renridex.wealth.widgets.AppTitlebar;
import com.renridex.wealth.widgets.LoadingView;

public class WebembedActivity extends BaseActivity {
    @BindView(R.id.webview_titlebar)
    AppTitlebar appTitlebar;
    @BindView(R.id.loading_layout)
    LoadingView mLoadingLayout;
    @BindView(R.id.loading_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.wb_embed_details)
    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_embed;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so they must already be set when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Always passes true, so the cache-first branch with DOM storage and database support
        // applies, and file access stays off.
        initSettings(true);
        // Hands any download link to whatever app handles ACTION_VIEW for that URI instead of
        // downloading inside the WebView; if no app takes it, the exception is printed and the tap
        // does nothing.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mWebView.setBackgroundResource(android.R.color.transparent);
        // The loading view leaves this state only in onPageFinished; with an empty url nothing is
        // loaded, so it stays here.
        mLoadingLayout.startLoading();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every link inside this WebView: below Android 8.0 the URL is loaded here
                // and true marks it handled, and from 8.0 on, returning false lets the WebView
                // load it itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLoadingLayout.onSuccess();
                mWebView.setVisibility(View.VISIBLE);

                // Fades the progress bar out and sets it GONE only when the animation ends, so the
                // bar does not vanish mid-fade.
                Animation fadeOutAnimation = AnimationUtils.loadAnimation(WebembedActivity.this, R.anim.disappear_alpha_anim);
                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mProgressBar.startAnimation(fadeOutAnimation);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload is called only on API 23 and newer, and for failed sub-resources
                // as well as the main page, so one failed image also hides the progress bar.
                mProgressBar.setVisibility(View.GONE);
                super.onReceivedError(view, request, error);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; larger values are ignored.
                if (newProgress <= 100) {
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks console messages as handled, so page console output is not
                // passed on to the default logging.
                return true;
            }
        });

        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");

        // A missing or empty url leaves the WebView blank; a missing or empty title leaves the
        // title bar unchanged.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        if (!TextUtils.isEmpty(title)) {
            appTitlebar.setTitle(title);
        }
    }

    /**
     * The title bar's back button closes the activity directly, without stepping back through the
     * page history.
     */
    @OnClick(R.id.layout_titlebar_white_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity pauses, and onResume resumes it only after
        // super.onResume.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onBackPressed() {
        // The system back key first goes back in the page history and leaves the activity only
        // once no earlier page remains.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's internals, then detaches it from its parent before the activity
        // is torn down.
        mWebView.destroy();
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        super.onDestroy();
    }

    /**
     * 初始化WebView配置
     */
    @SuppressLint("JavascriptInterface")
    private void initSettings(boolean isH5) {
        // The isH5 flag picks the caching policy; everything after the if/else applies in both
        // cases.
        WebSettings webSettings = mWebView.getSettings();
        if (isH5) {
            // 开启web内部对数据库存储的支持
            webSettings.setDomStorageEnabled(true);
            // 开启数据库存取权限
            webSettings.setDatabaseEnabled(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            //设置为可以开启本地存储
            webSettings.setAppCacheEnabled(true);
            //设置缓存的适配方式，LOAD_CACHE_ELSE_NETWORK说明优先使用缓存，没有缓存时再从网络加载
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            // 关闭应用缓存
            webSettings.setAppCacheEnabled(false);
            //设置缓存的适配方式，LOAD_NO_CACHE说明不使用缓存，只从网络加载
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // 解决Android 5.0以上的设备webView夹杂http和https的：https页面里的http图片照常显示，http脚本和框架不加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Zoom is fully off: there are no on-screen controls, no built-in controls and no pinch
        // zoom.
        webSettings.setDisplayZoomControls(false);
        //如果为true，WebView将使用它提供的屏幕控制。如果为false，WebView将不使用来自屏幕的变焦控件，而是使用缩放手势。
        webSettings.setBuiltInZoomControls(false);
        //人如果为false，WebView将不支持变焦控制。
        webSettings.setSupportZoom(false);
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //webVIew解析布局的缓存方式，NARROW_COLUMNS适应可用宽度进行布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //是否启用应用程序视窗wideviewport元标记。如果启用，视窗将以WIDE_VIEWPORT的设置进行广泛，否则，它将被布置在`初始比例和最大比例中。
        // 例如，启用此设置后视图的宽度设置为1000px，可以使用document.body.clientWidth显示它的真实尺寸。
        // 网络视图不会简单地占用网络视图的宽度，因此get图像中的宽度尺寸，style=width=:50%:将返回500px
        webSettings.setUseWideViewPort(true);
        //是否开启页面预览模式，如果是true，网络视图将加载页面以适应屏幕的缩放区域。
        // 此设置通过加载那些小于屏幕大小的网络网格如手机Safari上的网络视图，但是处理OOM例外大尺寸图像，并将当地指标制作成1。
        webSettings.setLoadWithOverviewMode(true);

        // Lets pages use the geolocation API, and decodes text that declares no charset as UTF-8.
        webSettings.setGeolocationEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLightTouchEnabled(true);
        //设置DOM存储API标志，this是用于存储本地srt的API搭配setDatabasePath()使用
        webSettings.setDomStorageEnabled(true);
    }
}
