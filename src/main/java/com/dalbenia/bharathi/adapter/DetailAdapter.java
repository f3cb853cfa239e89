/*
 * Shows a list of attached files as cards, picks each card's icon from the file extension, and on
 * tap either starts an in-app viewer activity or, for epub files, opens the local copy or
 * downloads it first. getView binds each row and stores the row position as the tag on the card
 * and the download icon; the click handlers read that tag back to find the FilePathModelClass.
 * getView also hands the row's progress bar, download icon and icon image to the model object, so
 * the background download task, which holds only the model, can update that row. Local copies live
 * under the storage directory in a folder named by `from`, and getView, viewFiles, downloadFiles,
 * showPdf and the download task all build that same path. The audio fields (dialog, seek bar,
 * MediaPlayer, handler) are shared by viewFiles, startPlayer and UpdateTime.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.folioreader.FolioReader;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.LearningAudioActivity;
import com.dalbenia.bharathi.activity.LearningVideoWebViewActivity;
import com.dalbenia.bharathi.activity.PdfViewActivity;
import com.dalbenia.bharathi.activity.ViewFileFromUrlActivity;
import com.dalbenia.bharathi.model.FilePathModelClass;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.ConvolutionMatrix;
import com.dalbenia.bharathi.utils.Filename;
import com.dalbenia.bharathi.utils.Utility;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailAdapter extends BaseAdapter {
    private ArrayList<FilePathModelClass> mFilePathList = new ArrayList<>();
    /**
     * Membership is checked with the lowercased extension, so an entry in the Constants arrays
     * matches only if it is stored in lowercase.
     */
    private List<String> imageExtensions, audioExtensions, videoExtensions;
    private Context mContext;
    private Activity activity;
    /**
     * Name of the subfolder under the storage directory; it is part of every local file path, so
     * two adapters with different values never see each other's downloads.
     */
    private String from;
    private LayoutInflater inflater;
    /**
     * Set at the start of each getView call and read within that same call to pick the model and
     * set the tags, so it only has meaning during a bind.
     */
    private int pos;
    private String activityName;
    private SeekBar mSBar;
    private TextView mAudioFileName;
    private Dialog mAudioPlayDialog;
    private ImageView mPlayAudio, mPauseAudio, mCloseAudio;
    private MediaPlayer mPlayer;
    private Handler hdlr = new Handler();
    /**
     * oTime is a one-shot flag: 0 until startPlayer first sets the seek bar maximum, then 1. sTime
     * is the current position and eTime the duration, both in milliseconds as MediaPlayer reports
     * them.
     */
    private int oTime = 0, sTime = 0, eTime = 0;
    private boolean isSettingDownload;
    /**
     * Overwritten on every non-epub tap in downloadFiles before it is sent, so this initial value
     * is not what the viewer receives.
     */
    private boolean allowDownload = true;


    /**
     * The list is kept by reference, not copied, so later changes to it show up after
     * notifyDataSetChanged. The context is used for inflating, Glide, storage paths and starting
     * activities.
     */
    public DetailAdapter(Context context, Activity activity, ArrayList<FilePathModelClass> filePathList, String from,
                         String activityName, boolean isSettingDownload) {
        mContext = context;
        this.activity = activity;
        this.from = from;
        this.mFilePathList = filePathList;
        this.activityName = activityName;
        this.isSettingDownload = isSettingDownload;
        imageExtensions = Arrays.asList(Constants.imageExtensions);
        audioExtensions = Arrays.asList(Constants.audioExtensions);
        videoExtensions = Arrays.asList(Constants.videoExtensions);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Caches the views found once per inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {

        CardView mFileCV;
        ImageView mFileIcon, mFileDownload;
        TextView mFileName;
        ProgressBar mFilePB;

    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mFilePathList == null ? 0 : mFilePathList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        this.pos = position;
        // Listeners are attached only when a row is first inflated; they read the view tag at
        // click time, so a recycled row still acts on the position it is currently bound to.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_detail_diary, null);
            holder.mFileCV = (CardView) convertView.findViewById(R.id.cv_files);
            holder.mFileIcon = (ImageView) convertView.findViewById(R.id.img_file_icon);
            holder.mFileDownload = (ImageView) convertView.findViewById(R.id.img_file_download);
            holder.mFilePB = (ProgressBar) convertView.findViewById(R.id.pb_file);
            holder.mFileName = (TextView) convertView.findViewById(R.id.txv_file_name);
            holder.mFileDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadFiles(view);
                }
            });
            holder.mFileCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downloadFiles(view);
                }
            });
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Tags are refreshed on every bind because a recycled view still carries the position of
        // the row it showed before.
        holder.mFileDownload.setTag(pos);
        holder.mFileCV.setTag(pos);
        FilePathModelClass filePath = mFilePathList.get(pos);
        String filePathName = filePath.getFilePath();
        String ext = new Filename(filePathName, '/', '.').extension();
        String FileName;
        FileName = filePath.getFileName();
        // A name with no dot gets the extension taken from the path, e.g. "Chapter1" with path
        // extension "epub" becomes "Chapter1.epub"; a name that already contains any dot is kept
        // unchanged.
        if (!FileName.contains("."))
            FileName = FileName + "." + ext;
        // Cancels any pending Glide load and blanks the icon, so a recycled row neither shows the
        // previous file's thumbnail nor receives its late-arriving image.
        Glide.with(mContext).clear(holder.mFileIcon);
        holder.mFileIcon.setImageResource(android.R.color.transparent);
        // The model keeps these views so DownloadFileAsync can drive this row's progress bar and
        // icon.
        filePath.setpBar(holder.mFilePB);
        filePath.setDownloadImage(holder.mFileDownload);
        filePath.setImage(holder.mFileIcon);
        String displayFileName = filePath.getDisplayFileName();
        // The display name wins only when it is non-null, non-empty and not the literal text
        // "null"; otherwise the computed name with its extension is shown.
        if (displayFileName != null && displayFileName.length() > 0 && !displayFileName.equalsIgnoreCase("null"))
            holder.mFileName.setText(displayFileName);
        else
            holder.mFileName.setText(FileName);
        // Both are hidden on every bind; downloadFiles shows the bar only when an epub download
        // starts.
        holder.mFilePB.setVisibility(View.GONE);
        holder.mFileDownload.setVisibility(View.GONE);
        // Images get a thumbnail loaded by Glide from the path; other types get a fixed drawable
        // chosen in the order below, and an unmatched extension leaves the icon transparent.
        if (imageExtensions.contains(ext.toLowerCase()))
            Glide.with(mContext).load(filePathName).into(holder.mFileIcon);
        else {
            if (ext.equalsIgnoreCase("pdf"))
                holder.mFileIcon.setImageResource(R.drawable.pdf_icon);
            else if (ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx"))
                holder.mFileIcon.setImageResource(R.drawable.excel_icon);
            else if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx"))
                holder.mFileIcon.setImageResource(R.drawable.doc_icon);
            else if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx"))
                holder.mFileIcon.setImageResource(R.drawable.ppt_icon);
            else if (videoExtensions.contains(ext.toLowerCase()))
                holder.mFileIcon.setImageResource(R.drawable.video_icon);
            else if (audioExtensions.contains(ext.toLowerCase()))
                holder.mFileIcon.setImageResource(R.drawable.audio_icon);
            else if (ext.equalsIgnoreCase("epub")) {
                // An epub whose local copy exists shows the plain icon; a missing copy shows a
                // blurred version, which onPostExecute replaces with the plain icon after a
                // successful download.
                File file = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/" + from + "/" + FileName);
                if (file.exists())
                    holder.mFileIcon.setImageResource(R.drawable.epub);
                else {
                    holder.mFileDownload.setVisibility(View.GONE);
                    Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.epub);
                    if (b != null)
                        holder.mFileIcon.setImageBitmap(applyGaussianBlur(b));
                }
            }
        }
        return convertView;
    }

    /**
     * Opens a file by type using the position stored in the view's tag: epub through FolioReader
     * with the original path, the listed audio extensions in the audio dialog from the local copy,
     * pdf in PdfViewActivity with the original path, and anything else through showPdf.
     */
    private void viewFiles(View v) {
        int position = Integer.parseInt(v.getTag().toString().trim());
        FilePathModelClass filePath = mFilePathList.get(position);
        String FileName = filePath.getFileName(), filePathName = filePath.getFilePath();
        String ext = new Filename(filePathName, '/', '.').extension();
        if (!FileName.contains("."))
            FileName = FileName + "." + ext;
        File file = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/" + from + "/" + FileName);
        if (ext.equalsIgnoreCase("epub")) {
            FolioReader.get().openBook(filePath.getFilePath());
        } else if (ext.equalsIgnoreCase("MP3") || ext.equalsIgnoreCase("WMA") || ext.equalsIgnoreCase("AAC") || ext.equalsIgnoreCase("WAV") || ext.equalsIgnoreCase("FLAC")) {
            if (filePath.getDisplayFileName() != null && !filePath.getDisplayFileName().equalsIgnoreCase("null") && filePath.getDisplayFileName().length() > 0)
                mAudioFileName.setText(filePath.getDisplayFileName());
            else
                mAudioFileName.setText(FileName);
            // The dialog is shown only if it exists and is not already on screen.
            if (mAudioPlayDialog != null && !mAudioPlayDialog.isShowing())
                mAudioPlayDialog.show();
            // prepare() is synchronous, so this blocks until the player is ready; any failure in
            // setting the source or preparing is printed and playback is not started.
            try {
                String filepath = file.getAbsolutePath();
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(filepath);
                mPlayer.prepare();
                startPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ext.equalsIgnoreCase("pdf")) {
            Intent i = new Intent(mContext, PdfViewActivity.class);
            i.putExtra("Title", filePath.getFileName());
            i.putExtra("URL", filePath.getFilePath());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        } else
            showPdf(filePath);
    }
    /**
     * Click handler for both the card and the download icon. Epub files open from the local copy
     * or start a download into that row; every other type goes to a viewer activity chosen by
     * extension, which receives the title, the original path as URL and the AllowDownload flag.
     */
    private void downloadFiles(View v) {
        // The tag is the Integer set in getView; converting through toString and trimming turns it
        // back into the list index.
        int position = Integer.parseInt(v.getTag().toString().trim());
        FilePathModelClass filePath = mFilePathList.get(position);
        String FileName = filePath.getFileName(), filePathName = filePath.getFilePath();
        String ext = new Filename(filePathName, '/', '.').extension();
        if (!FileName.contains("."))
            FileName = FileName + "." + ext;
        if (ext.equalsIgnoreCase("epub")) {
            File file = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/" + from + "/" + FileName);
            if (file.exists()) {
                FolioReader.get().openBook(file.getAbsolutePath());
            } else {
                ProgressBar pBar = filePath.getpBar();
                ImageView downloadImage = filePath.getDownloadImage();
                // The row views stored on the model by getView: the download icon is hidden and
                // the progress bar shown while the download runs.
                downloadImage.setVisibility(View.GONE);
                pBar.setVisibility(View.VISIBLE);
                // The progress bar is already shown before the network check, so without a
                // connection it is hidden again and the toast reports the problem.
                if (Utility.hasNetworkConnection(mContext))
                    new DownloadFileAsync(filePath).execute();
                else {
                    pBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Viewers get the display name as their title when it is usable, while local epub
            // paths always use the file name.
            String displayFileName = filePath.getDisplayFileName();
            if (displayFileName != null && !displayFileName.equalsIgnoreCase("null") && displayFileName.length() > 0)
                FileName = displayFileName;
            // The four named screens pass on isSettingDownload and any other name allows
            // downloading; names are compared case-sensitively, and activityName must be non-null
            // because equals is called on it.
            if (activityName.equals("announcementActivity")) {
                allowDownload = isSettingDownload;
            } else if (activityName.equals("classDiaryFragment")) {
                allowDownload = isSettingDownload;
            } else if (activityName.equals("AssignmentActivity")) {
                allowDownload = isSettingDownload;
            } else if (activityName.equals("handBookFragment")) {
                allowDownload = isSettingDownload;
            } else {
                allowDownload = true;
            }
            Intent intent;
            // Checked in order: pdf first, then the audio list, then the video list, with the
            // generic URL viewer for everything else.
            if (ext.equalsIgnoreCase("pdf")) {
                intent = new Intent(mContext, PdfViewActivity.class);
            } else if (audioExtensions.contains(ext.toLowerCase())) {
                intent = new Intent(mContext, LearningAudioActivity.class);
            } else if (videoExtensions.contains(ext.toLowerCase())) {
                intent = new Intent(mContext, LearningVideoWebViewActivity.class);
            } else {
                intent = new Intent(mContext, ViewFileFromUrlActivity.class);
            }
            // Needed because mContext is not guaranteed to be an Activity, and starting an
            // activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Title", FileName);
            intent.putExtra("URL", filePathName);
            intent.putExtra("AllowDownload", allowDownload);
            mContext.startActivity(intent);
        }
    }

    /**
     * Streams the model's URL into the local folder on a background thread while updating the
     * row's progress bar, and returns the saved file's absolute path or null on any failure;
     * onPostExecute then updates the row on the UI thread. Any arguments passed to execute are
     * ignored, since the URL comes from the model.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        private FilePathModelClass beenclass;

        public DownloadFileAsync(FilePathModelClass beenclass) {
            this.beenclass = beenclass;
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            try {
                try {
                    URL url = new URL(beenclass.getFilePath());
                    URLConnection conexion = url.openConnection();
                    conexion.connect();
                    // total size, used to compute the 0-100% progress
                    int lenghtOfFile = conexion.getContentLength();
                    // If the folder cannot be created, opening the output stream fails and the
                    // task returns null.
                    File myDir = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/" + from + "/");
                    if (!myDir.exists())
                        myDir.mkdirs();
                    String FileName = beenclass.getFileName();
                    // same name the existence check in getView/downloadFiles looks for
                    if (!FileName.contains("."))
                        FileName = FileName + "." + new Filename(beenclass.getFilePath(), '/', '.').extension();
                    File outFile = new File(myDir, FileName);
                    // The separator is appended so a sibling folder sharing the prefix does not
                    // pass: with folder ".../Books", a name like "../Books2/x.epub" resolves to
                    // ".../Books2/x.epub", which does not start with ".../Books/", so nothing is
                    // written and null is returned.
                    String dirPath = myDir.getCanonicalPath() + File.separator;
                    if (!outFile.getCanonicalPath().startsWith(dirPath))
                        return null;
                    // download the file
                    InputStream input = null;
                    OutputStream output = null;
                    boolean completed = false;
                    try {
                        input = new BufferedInputStream(url.openStream());
                        output = new FileOutputStream(outFile);
                        // Reads in 1 KB chunks and updates progress after each one. Example:
                        // 256000 of 512000 bytes gives 256000 * 100 / 512000 = 50, and the
                        // secondary progress is set to 55. total is a long, so total * 100 does
                        // not overflow for large files.
                        byte data[] = new byte[1024];
                        long total = 0;
                        ProgressBar pBar = beenclass.getpBar();
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress; an unknown length (-1) keeps it at 0....
                            int tot = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;
                            pBar.setProgress(tot);
                            pBar.setSecondaryProgress(tot + 5);
                            // writing data to file
                            output.write(data, 0, count);
                        }

                        // flushing output
                        output.flush();
                        // Set only after every chunk is written and flushed, so the finally block
                        // deletes the partial file whenever an exception interrupts the copy.
                        completed = true;
                    } finally {
                        // closing streams
                        closeQuietly(output);
                        closeQuietly(input);
                        if (!completed)
                            outFile.delete();
                    }
                    // Reached only when the copy finished; any exception skips it and falls
                    // through to the catch blocks and the null return.
                    return outFile.getAbsolutePath();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Close errors are printed rather than thrown, so a failure closing the output still lets
         * the input be closed and does not replace an exception already in flight.
         */
        private void closeQuietly(Closeable stream) {
            if (stream == null)
                return;
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String unused) {
            // The bar is hidden on both outcomes; on null the model is not marked downloaded and
            // the blurred icon stays.
            beenclass.getpBar().setVisibility(View.GONE);
            if (unused == null)
                return;
            beenclass.setDownloaded(true);
            if (beenclass.getFilePath() != null) {
                // The icon is blanked first, then set to the plain epub drawable.
                beenclass.getImage().setImageResource(android.R.color.transparent);
                beenclass.getImage().setImageResource(R.drawable.epub);
            }
        }
    }

    /**
     * Static, so it needs no adapter instance. The 3x3 kernel weights the center 8, the edges 4
     * and the corners 2, which sum to 32; the Factor of 64 and the Offset of 0 are passed with it
     * to computeConvolution3x3.
     */
    public static Bitmap applyGaussianBlur(Bitmap source) {
        double[][] GaussianBlurConfig = new double[][]{
                {2, 4, 2},
                {4, 8, 4},
                {2, 4, 2}
        };
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.applyConfig(GaussianBlurConfig);
        convMatrix.Factor = 64;
        convMatrix.Offset = 0;
        return ConvolutionMatrix.computeConvolution3x3(source, convMatrix);
    }

    /**
     * Requires mPlayer to be prepared. Starts playback, reads the duration and position, sets the
     * seek bar maximum only on the first start, then schedules UpdateTime every 100 ms and swaps
     * the play button for the pause button.
     */
    private void startPlayer() {
        mPlayer.start();
        eTime = mPlayer.getDuration();
        sTime = mPlayer.getCurrentPosition();
        if (oTime == 0) {
            mSBar.setMax(eTime);
            oTime = 1;
        }
        mSBar.setProgress(sTime);
        hdlr.postDelayed(UpdateTime, 100);
        mPauseAudio.setVisibility(View.VISIBLE);
        mPlayAudio.setVisibility(View.GONE);
    }

    /**
     * Reposts itself every 100 ms only while playing; once playback stops or mPlayer is null the
     * chain ends, and only another startPlayer call posts it again.
     */
    private Runnable UpdateTime = new Runnable() {
        public void run() {
            if (mPlayer != null && mPlayer.isPlaying()) {
                sTime = mPlayer.getCurrentPosition();
                mSBar.setProgress(sTime);
                hdlr.postDelayed(this, 100);
            }
        }
    };

    public void showPdf(FilePathModelClass filePath) {
        try {
            String FileName = filePath.getFileName(), filePathName = filePath.getFilePath();
            String ext = new Filename(filePathName, '/', '.').extension();
            if (!FileName.contains("."))
                FileName = FileName + "." + ext;
            File file = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/" + from + "/" + FileName);
            // This list is compared case-insensitively and is kept separately from
            // Constants.videoExtensions.
            if (ext.equalsIgnoreCase("AVI") || ext.equalsIgnoreCase("MP4") || ext.equalsIgnoreCase("M4P") || ext.equalsIgnoreCase("M4V") || ext.equalsIgnoreCase("WMV") ||
                    ext.equalsIgnoreCase("MOV") || ext.equalsIgnoreCase("WEBM") || ext.equalsIgnoreCase("MPG") || ext.equalsIgnoreCase("MP2") ||
                    ext.equalsIgnoreCase("MPEG") || ext.equalsIgnoreCase("MPE") || ext.equalsIgnoreCase("MPV") || ext.equalsIgnoreCase("OGG") ||
                    ext.equalsIgnoreCase("FLV") || ext.equalsIgnoreCase("3G2")) {
                // Video files are passed through the FileProvider with a generic video type.
                Uri videoUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(videoUri,
                        "video/*");
                mContext.startActivity(intent);
            } else {
                MimeTypeMap map = MimeTypeMap.getSingleton();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String type = map.getMimeTypeFromExtension(ext);
                // The authority must match the FileProvider declared in the manifest;
                // getUriForFile throws if the file lies outside its configured paths, and the
                // outer catch turns that into a toast.
                Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                mContext.grantUriPermission(mContext.getPackageName() + ".fileprovider", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, type);
                // This catch covers the case where no installed app can open the type and shows
                // two toasts; failures while building the URI reach the outer catch instead.
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "No handler for this type of file./ No file has found", Toast.LENGTH_SHORT).show();
                    Toast.makeText(mContext, "Please download the file support App from Play store to view the file", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "Please download the file support App from Play store to view the file./ No file has found", Toast.LENGTH_SHORT).show();
        }
    }

}
