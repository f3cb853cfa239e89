package com.dalbenia.bharathi.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Viewer for attachments that are neither PDF, audio nor video. Images are shown directly; any
 * other file is loaded in a web view, and a file the web view cannot show is saved and handed to
 * an installed app that opens its type. Extras: "Title", "URL", "AllowDownload" (adds a Download
 * menu item) and, for learning resources, "IsLearning" with "SubjectGUID", "ChapterId", "TopicId"
 * and "ResourceId": the file is logged as viewed to the end once it has been shown.
 */
public class ViewFileFromUrlActivity extends AppCompatActivity {

    private static final int MENU_DOWNLOAD = 1;

    private Context context;
    private WebView mWebView;
    private ImageView mImageView;
    private TextView mMessage;
    private ProgressBar mProgressBar;
    private String mTitle = "";
    private String mUrl = "";
    private boolean allowDownload = false;
    private boolean isLearning = false;
    private String subjectGUID = "";
    private int chapterId, topicId, resourceId;
    private boolean isEndLogged = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_file_from_url);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        context = getApplicationContext();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mTitle = extras.getString("Title", "");
            mUrl = extras.getString("URL", "");
            allowDownload = extras.getBoolean("AllowDownload", false);
            isLearning = extras.getBoolean("IsLearning", false);
            subjectGUID = extras.getString("SubjectGUID", "");
            chapterId = extras.getInt("ChapterId", 0);
            topicId = extras.getInt("TopicId", 0);
            resourceId = extras.getInt("ResourceId", 0);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(Utility.isStringHasValue(mTitle) ? mTitle : "Document");
        }
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "View File Screen", null);

        mWebView = (WebView) findViewById(R.id.webview);
        mImageView = (ImageView) findViewById(R.id.img_file);
        mMessage = (TextView) findViewById(R.id.txv_message);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        if (!Utility.isStringHasValue(mUrl)) {
            showMessage("No Docs Found!");
            return;
        }
        if (!Utility.hasNetworkConnection(context) && mUrl.startsWith("http")) {
            showMessage("Check your Network Connection");
            return;
        }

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
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                logEndOfFile();
                super.onPageFinished(view, url);
            }
        });
        // A file the web view cannot display arrives here instead of as a page.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                mWebView.setVisibility(View.GONE);
                new DownloadFile(false, mimetype).execute(url);
            }
        });
        mWebView.loadUrl(mUrl);
    }

    private void logEndOfFile() {
        if (isLearning && !isEndLogged && Utility.hasNetworkConnection(context)) {
            isEndLogged = true;
            Utility.saveFileViewLog(context, subjectGUID, chapterId, topicId, resourceId, 1);
        }
    }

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

        private final boolean toDownloads;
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
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, getFileName());
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(params[0]).openConnection();
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(120000);
                connection.connect();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream input = connection.getInputStream();
                OutputStream output = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                    output.flush();
                } finally {
                    input.close();
                    output.close();
                }
                return file;
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (isFinishing()) {
                return;
            }
            mProgressBar.setVisibility(View.GONE);
            if (file == null) {
                Toast.makeText(context, "Unable to download the file", Toast.LENGTH_SHORT).show();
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
        showMessage(file.getName());
        logEndOfFile();
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        if (allowDownload && Utility.isStringHasValue(mUrl) && mUrl.startsWith("http")) {
            menu.add(Menu.NONE, MENU_DOWNLOAD, Menu.NONE, "Download")
                    .setIcon(R.drawable.downloadnew)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == MENU_DOWNLOAD) {
            if (Utility.hasNetworkConnection(context)) {
                new DownloadFile(true, null).execute(mUrl);
            } else {
                Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.getVisibility() == View.VISIBLE && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
