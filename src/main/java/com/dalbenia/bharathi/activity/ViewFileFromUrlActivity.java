/*
 * Shows an attachment URL using state and hooks inherited from FileViewerActivity: mUrl, context,
 * setUpScreen, logEndOfFile, download and the download-menu callbacks. onCreate rejects an empty
 * URL, or an http URL while offline, then picks an image view or a web view by the URL's
 * extension. In the web view, error callbacks and the download listener share mLoadFailed, which
 * stops onPageFinished from logging. A file the web view hands to the download listener is fetched
 * into the cache by DownloadFile and opened through openWithApp. The Download menu runs the same
 * task into the Downloads folder instead.
 */
package com.dalbenia.bharathi.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Filename;
import com.dalbenia.bharathi.utils.Utility;

import java.io.File;
import java.util.Arrays;

/**
 * Viewer for attachments that are neither PDF, audio nor video. Images are shown directly; any
 * other file is loaded in a web view, and a file the web view cannot show is saved and handed to
 * an installed app that opens its type. Extras: "Title", "URL", "AllowDownload" (adds a Download
 * menu item) and, for learning resources, "IsLearning" with "SubjectGUID", "ChapterId", "TopicId"
 * and "ResourceId": the file is logged as viewed to the end once it has been shown.
 */
public class ViewFileFromUrlActivity extends FileViewerActivity {

    private WebView mWebView;
    private ImageView mImageView;
    private TextView mMessage;
    private ProgressBar mProgressBar;
    /**
     * Set to true by a load error, a main-frame HTTP error or a download start, and never reset
     * afterwards. While it is true, a finished page is not logged as viewed.
     */
    private boolean mLoadFailed;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_view_file_from_url, "View File Screen");

        mWebView = (WebView) findViewById(R.id.webview);
        mImageView = (ImageView) findViewById(R.id.img_file);
        mMessage = (TextView) findViewById(R.id.txv_message);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // A null or empty URL only shows the message; neither viewer is set up.
        if (!Utility.isStringHasValue(mUrl)) {
            showMessage("No Docs Found!");
            return;
        }
        // Only URLs starting with "http" need the network; any other URL is still loaded when
        // offline.
        if (!Utility.hasNetworkConnection(context) && mUrl.startsWith("http")) {
            showMessage("Check your Network Connection");
            return;
        }

        // The extension is lower-cased before the lookup, so the URL's letter case does not decide
        // between image and web view.
        String extension = new Filename(mUrl, '/', '.').extension().toLowerCase();
        if (Arrays.asList(Constants.imageExtensions).contains(extension)) {
            showImage();
        } else {
            showInWebView();
        }
    }

    private void showMessage(String message) {
        mProgressBar.setVisibility(View.GONE);
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
    }

    private void showImage() {
        mProgressBar.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.VISIBLE);
        Glide.with(this).load(mUrl).listener(new RequestListener<Drawable>() {
            // Returning false in both callbacks lets Glide go on to update the target as it
            // normally would.
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                showMessage("Unable to open the file");
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                mProgressBar.setVisibility(View.GONE);
                logEndOfFile();
                return false;
            }
        }).into(mImageView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showInWebView() {
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.VISIBLE);
        WebSettings settings = mWebView.getSettings();
        // Pinch zoom works without on-screen zoom buttons. Overview mode with a wide viewport fits
        // the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                // A page is logged only when no error was recorded and the web view is still
                // showing; the download path hides it first.
                if (!mLoadFailed && mWebView.getVisibility() == View.VISIBLE) {
                    logEndOfFile();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mLoadFailed = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Only an HTTP error on the main document counts; a failing sub-resource such as
                // an embedded image still lets the page be logged.
                if (request.isForMainFrame()) {
                    mLoadFailed = true;
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });
        // A file the web view cannot display arrives here instead of as a page.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                mLoadFailed = true;
                mWebView.setVisibility(View.GONE);
                // The server's MIME type travels with the task, and the file goes to the cache
                // folder for opening, not to Downloads.
                new DownloadFile(false, mimetype).execute(url);
            }
        });
        mWebView.loadUrl(mUrl);
    }

    /**
     * Builds the saved file name from the URL's last segment. For example, name "report" with
     * extension "pdf" gives "report.pdf", and no extension gives "report". An empty name falls
     * back to "file".
     */
    private String getFileName() {
        Filename filename = new Filename(mUrl, '/', '.');
        String name = filename.filename();
        if (!Utility.isStringHasValue(name)) {
            name = "file";
        }
        String extension = filename.extension();
        return extension.length() > 0 ? name + "." + extension : name;
    }

    /**
     * Saves the file: into the Downloads folder when the user asked for a download, otherwise into
     * the cache folder, from where it is handed to another app.
     */
    private class DownloadFile extends AsyncTask<String, Void, File> {

        /**
         * True when the Download menu started the task; false when the web view handed over a file
         * to open.
         */
        private final boolean toDownloads;
        /**
         * The server-reported type; null for menu downloads, which never reach openWithApp.
         */
        private final String mimeType;

        DownloadFile(boolean toDownloads, String mimeType) {
            this.toDownloads = toDownloads;
            this.mimeType = mimeType;
        }

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected File doInBackground(String... params) {
            File dir = toDownloads ? new File(Utility.getDownloadStorageDir(context)) : getCacheDir();
            // The target folder is created if it does not exist yet, before the file is written
            // into it.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, getFileName());
            // The inherited download call writes to the given file; a null result is reported as a
            // failed download in onPostExecute.
            return download(params[0], file);
        }

        @Override
        protected void onPostExecute(File file) {
            // If the activity is already finishing, no toast, message or other app is started.
            if (isFinishing()) {
                return;
            }
            mProgressBar.setVisibility(View.GONE);
            if (file == null) {
                Toast.makeText(context, "Unable to download the file", Toast.LENGTH_SHORT).show();
                // A failed menu download only shows the toast. A failed open also shows the
                // message, because the web view has already been hidden.
                if (!toDownloads) {
                    showMessage("Unable to open the file");
                }
            } else if (toDownloads) {
                Toast.makeText(context, "Downloaded to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            } else {
                openWithApp(file, mimeType);
            }
        }
    }

    private void openWithApp(File file, String mimeType) {
        String type = mimeType;
        if (!Utility.isStringHasValue(type) || type.equalsIgnoreCase("application/octet-stream")) {
            String extension = new Filename(file.getName(), '/', '.').extension().toLowerCase();
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (type == null) {
            type = "*/*";
        }
        // The file name replaces the web view as the screen content. The file is logged as viewed
        // before the other app is started, so logging does not depend on whether an app opens it.
        showMessage(file.getName());
        logEndOfFile();
        try {
            // The authority is the package name plus ".fileprovider". Any exception from building
            // the URI lands in the general catch and shows "Unable to open the file".
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type);
            // The receiving app can read the content URI only because of this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Please download the file support App from Play store to view the file", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to open the file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected boolean canDownload() {
        // Only http(s) URLs offer the Download menu item; an empty URL offers none.
        return Utility.isStringHasValue(mUrl) && mUrl.startsWith("http");
    }

    @Override
    protected void onDownloadSelected() {
        if (Utility.hasNetworkConnection(context)) {
            // Passing true saves into the Downloads folder, so the file is not opened afterwards,
            // only reported in a toast.
            new DownloadFile(true, null).execute(mUrl);
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web view's history, and leaves the screen only when there
        // is no earlier page or the web view is hidden.
        if (mWebView != null && mWebView.getVisibility() == View.VISIBLE && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading is stopped and the web view destroyed before the activity is torn down.
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
