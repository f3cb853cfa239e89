package com.dalbenia.bharathi.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Filename;
import com.dalbenia.bharathi.utils.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a PDF file page by page. Extras: "Title", "URL" (a web address or a local path) and
 * "AllowDownload", which adds a menu item that copies the file to the Downloads folder. A learning
 * resource ("IsLearning" with "SubjectGUID", "ChapterId", "TopicId", "ResourceId") is logged as
 * read to the end when its last page comes into view; the opening was already logged by the list
 * that started this screen.
 */
public class PdfViewActivity extends FileViewerActivity {

    private ListView mPages;
    private TextView mPageInfo;
    private TextView mMessage;
    private ProgressBar mProgressBar;

    /**
     * Set by openPdf; this is the file that saveToDownloads copies, whether it came from the cache
     * or a local path.
     */
    private File mPdfFile;
    private ParcelFileDescriptor mFileDescriptor;
    /**
     * Stays null until openPdf succeeds; while it is null the adapter reports zero pages.
     */
    private PdfRenderer mPdfRenderer;
    /**
     * Kept so onDestroy can cancel a fetch that is still running.
     */
    private DownloadPdf mDownloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_pdf_view, "Pdf View Screen");

        mPages = (ListView) findViewById(R.id.lst_pages);
        mPageInfo = (TextView) findViewById(R.id.txv_page_info);
        mMessage = (TextView) findViewById(R.id.txv_message);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // An empty or missing URL never reaches the network or the file system.
        if (!Utility.isStringHasValue(mUrl)) {
            showMessage("No Docs Found!");
            return;
        }
        // Only these two prefixes count as a web address; everything else is treated as a path on
        // the device.
        if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
            if (Utility.hasNetworkConnection(context)) {
                mDownloadTask = new DownloadPdf();
                mDownloadTask.execute(mUrl);
            } else {
                showMessage("Check your Network Connection");
            }
        } else {
            File file = new File(mUrl.startsWith("file://") ? mUrl.substring(7) : mUrl);
            if (file.exists()) {
                openPdf(file);
            } else {
                showMessage("No Docs Found!");
            }
        }
    }

    /**
     * Hides the spinner and the page counter so that only the message is left on screen.
     */
    private void showMessage(String message) {
        mProgressBar.setVisibility(View.GONE);
        mPageInfo.setVisibility(View.GONE);
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the file at the URL into the cache folder, so the renderer can read it.
     */
    private class DownloadPdf extends AsyncTask<String, Void, File> {

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected File doInBackground(String... params) {
            // The cache name comes from the URL's hash, so opening the same URL again writes to
            // the same file. For example, a hash of -42 gives "pdf_42.pdf".
            return download(params[0], new File(getCacheDir(), "pdf_" + Math.abs(params[0].hashCode()) + ".pdf"));
        }

        @Override
        protected void onPostExecute(File file) {
            // If the screen is closing, the result is dropped and no renderer is opened.
            if (isFinishing()) {
                return;
            }
            // A null result from download means the fetch or the write failed.
            if (file != null) {
                openPdf(file);
            } else {
                showMessage("Unable to open the document");
            }
        }
    }

    private void openPdf(File file) {
        mProgressBar.setVisibility(View.GONE);
        try {
            mPdfFile = file;
            mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mPdfRenderer = new PdfRenderer(mFileDescriptor);
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("Unable to open the document");
            return;
        }
        final int pageCount = mPdfRenderer.getPageCount();
        mPages.setAdapter(new PagesAdapter());
        // For 12 pages the counter starts at "1 / 12"; a document with no pages shows nothing.
        mPageInfo.setText(pageCount > 0 ? "1 / " + pageCount : "");
        mPages.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount is 0 until the adapter's rows exist, so the counter is not
                // overwritten with "1 / 0".
                if (totalItemCount > 0) {
                    mPageInfo.setText((firstVisibleItem + 1) + " / " + totalItemCount);
                    // This is true once the last row is in view; for example, with 10 pages, row 8
                    // first and 2 rows visible, 8 + 2 >= 10. It holds on every scroll callback
                    // after that, and right away for a document that fits on the screen.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        logEndOfFile();
                    }
                }
            }
        });
        // Asks for the options menu to be built again, so canDownload is checked after the file is
        // set.
        invalidateOptionsMenu();
    }

    /**
     * One row per page; each page is drawn at the list's width when its row is shown.
     */
    private class PagesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPdfRenderer != null ? mPdfRenderer.getPageCount() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(PdfViewActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setAdjustViewBounds(true);
                imageView.setBackgroundColor(Color.WHITE);
            } else {
                imageView = (ImageView) convertView;
            }
            // Before the first layout the list's width is 0, so the screen width is used instead.
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            PdfRenderer.Page page = mPdfRenderer.openPage(position);
            // Keeps the page's shape: a 595 x 842 page drawn 1080 wide gets a height of 1528.
            int height = (int) ((float) width * page.getHeight() / page.getWidth());
            // Bitmap.createBitmap rejects a height of 0, hence the minimum of 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
            // render draws onto the bitmap as it is, so the page is painted white first to avoid a
            // transparent background.
            bitmap.eraseColor(Color.WHITE);
            // With no clip and no transform, the whole page is scaled to fill the bitmap.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // PdfRenderer allows only one open page at a time, so each page is closed before
            // another row can open its own.
            page.close();
            imageView.setImageBitmap(bitmap);
            return imageView;
        }
    }

    @Override
    protected boolean canDownload() {
        return mPdfFile != null;
    }

    @Override
    protected void onDownloadSelected() {
        saveToDownloads();
    }

    /**
     * Copies the document into the Downloads folder under its own file name.
     */
    private void saveToDownloads() {
        // The name is the last part of the URL; if that is empty, the title is used, then
        // "document".
        String name = new Filename(mUrl, '/', '.').filename();
        if (!Utility.isStringHasValue(name)) {
            name = Utility.isStringHasValue(mTitle) ? mTitle : "document";
        }
        // The check ignores case, so "A.PDF" keeps its name and "report" becomes "report.pdf".
        if (!name.toLowerCase().endsWith(".pdf")) {
            name = name + ".pdf";
        }
        try {
            File dir = new File(Utility.getDownloadStorageDir(context));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // An existing file of the same name is overwritten, because FileOutputStream truncates
            // it.
            File target = new File(dir, name);
            FileInputStream in = new FileInputStream(mPdfFile);
            FileOutputStream out;
            // If the output cannot be opened, the input stream is closed before the error reaches
            // the outer catch and its toast.
            try {
                out = new FileOutputStream(target);
            } catch (IOException e) {
                in.close();
                throw e;
            }
            copy(in, out);
            Toast.makeText(context, "Downloaded to " + target.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to download the file", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) lets a running fetch be interrupted, and onPostExecute is not called after
        // a cancel.
        if (mDownloadTask != null) {
            mDownloadTask.cancel(true);
        }
        // The renderer is closed before the descriptor it reads from.
        try {
            if (mPdfRenderer != null) {
                mPdfRenderer.close();
            }
            if (mFileDescriptor != null) {
                mFileDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
