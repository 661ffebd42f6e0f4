package com.veltevio.flplatform.view;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.veltevio.flplatform.activitiy.BaseActivity;
import com.veltevio.ode.R;

/**
 * A web view over the game, at the frame the game sets, in pixels.
 */
public class WebViewUtil {

    /**
     * True while the view is added to the activity.
     */
    public boolean isViewHasShowed = false;

    private final BaseActivity mActivity;
    private final WebView mWebView;
    /**
     * Full screen until setFrame is called.
     */
    private final FrameLayout.LayoutParams mFrame = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public WebViewUtil(BaseActivity activity) {
        mActivity = activity;
        mWebView = (WebView) activity.getLayoutInflater().inflate(R.layout.webview, null).findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    public void setFrame(float x, float y, float width, float height) {
        // The casts truncate: 10.9 becomes 10.
        mFrame.leftMargin = (int) x;
        mFrame.topMargin = (int) y;
        mFrame.width = (int) width;
        mFrame.height = (int) height;
        // mFrame is the same object later given to addContentView, so a frame set before the first
        // show still applies.
        mWebView.setLayoutParams(mFrame);
    }

    public void showWebViewFromUrl(String url) {
        if (!isViewHasShowed) {
            // The view is added only once; later calls just load a new page into it.
            mActivity.addContentView(mWebView, mFrame);
            isViewHasShowed = true;
        }
        mWebView.loadUrl(url);
    }

    public void goClose() {
        // The flag keeps removeView from running when the view has no parent.
        if (isViewHasShowed) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            isViewHasShowed = false;
        }
    }

    /**
     * Back goes back in the page history, or closes the view when there is none.
     */
    public void backKeyPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            goClose();
        }
    }
}
