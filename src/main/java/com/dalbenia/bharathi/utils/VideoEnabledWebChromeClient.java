/*
 * Lets a WebView's HTML5 video go full screen inside the activity. When the page asks for a custom
 * view, the video view is put into a given container, which is shown while the normal content is
 * hidden. When the page or the WebView ends it, the swap is undone. isVideoFullscreen guards both
 * directions, so a second show is refused and a hide without a show does nothing. An optional
 * callback hears each switch.
 */
package com.dalbenia.bharathi.utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;

    private boolean isVideoFullscreen;
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.isVideoFullscreen = false;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second video, or having no container to put it in, is refused by telling the WebView
        // at once that the custom view is hidden.
        if (isVideoFullscreen || activityVideoView == null) {
            callback.onCustomViewHidden();
            return;
        }
        isVideoFullscreen = true;
        videoView = view;
        videoViewCallback = callback;

        if (activityNonVideoView != null) {
            // INVISIBLE rather than GONE keeps the normal content's layout in place.
            activityNonVideoView.setVisibility(View.INVISIBLE);
        }
        activityVideoView.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);

        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (!isVideoFullscreen) {
            return;
        }
        isVideoFullscreen = false;

        // The container is hidden and emptied before the normal content returns and the WebView is
        // told. The references are then cleared, so the next show starts fresh.
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.VISIBLE);
        }
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        videoView = null;
        videoViewCallback = null;

        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The supplied loading view is made visible each time it is asked for; without one, the
        // platform default is used.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }
}
