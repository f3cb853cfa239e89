/*
 * Binds a chat thread to a pull-to-refresh list. Each row shows the current user's messages on the
 * right and other senders' messages on the left, plus an attachment thumbnail chosen by file
 * extension. Tapping a thumbnail opens a viewer activity by URL, or, for epub files, downloads the
 * book with DownloadFileAsync and then opens it in FolioReader. The reply button fills shared
 * fields (message, subject, messageFrom, messageID, staffUserId) and opens a dialog; its send
 * button runs replyMessage, then sendReplyMessage, and on success GetInBoxMessages and getMessages
 * rebuild mReplyList, sort it, scroll and redraw. Each ReplyModelClass keeps references to the
 * progress bar, download button and image of the row last bound for it, so the download task can
 * update that row.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.folioreader.FolioReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.LearningAudioActivity;
import com.dalbenia.bharathi.activity.LearningVideoWebViewActivity;
import com.dalbenia.bharathi.activity.PdfViewActivity;
import com.dalbenia.bharathi.activity.ViewFileFromUrlActivity;
import com.dalbenia.bharathi.model.InboxMessagesModelClass;
import com.dalbenia.bharathi.model.ReplyModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.ConvolutionMatrix;
import com.dalbenia.bharathi.utils.CustomLinkMovementMethod;
import com.dalbenia.bharathi.utils.Filename;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are recycled through ViewHolder, so click handlers never capture a position. They read it
 * from the clicked view's tag, which getView rewrites on every bind.
 */
public class ReplyMessageAdapter extends BaseAdapter {

    /**
     * A new dialog is created for each send, and it is kept in a field so that both Retrofit
     * callbacks can dismiss it.
     */
    private TransparentProgressDialog mProgressbar;
    private LayoutInflater inflater;
    private Context mContext;
    private Activity activity;
    /**
     * userInput and dialog belong to the reply dialog opened most recently; the success callback
     * clears and cancels these.
     */
    private EditText userInput;
    private Dialog dialog;
    /**
     * getCount and getView read whatever list this field holds. It starts as the caller's list,
     * and getMessages points it at a newly built list.
     */
    private ArrayList<ReplyModelClass> mReplyList = new ArrayList<ReplyModelClass>();
    private ArrayList<ReplyModelClass> mReplyListDup = new ArrayList<ReplyModelClass>();
    /**
     * These are filled from the tapped row when the reply dialog opens; message is then
     * overwritten with the typed reply before sending.
     */
    private String message, messageFrom, subject;
    private ConnectivityManager conMgr;
    private ListView mListView;
    private PullToRefreshListView listView;
    /**
     * staffUserId is sent as the conversation partner when the thread is reloaded, and it is
     * copied into every rebuilt row.
     */
    private int messageID, staffUserId;

    /**
     * These IDs stay strings and are parsed with Integer.parseInt in getView and getMessages, so a
     * key absent from preferences (null) throws NumberFormatException there.
     */
    private String mUserID, orgId, academicYearId, locId, branchId, classId, sectionid;
    private SharedPreferences mSharedPref;

    /**
     * Subfolder under the storage directory where epub files are saved and looked up. getView,
     * downloadFiles and DownloadFileAsync each build the same path from it.
     */
    private String from = "Chat";
    /**
     * Lookups lowercase the extension before calling contains, so only lowercase entries in these
     * lists ever match.
     */
    private List<String> imageExtensions;
    private List<String> audioExtensions;
    private List<String> videoExtensions;
    private Typeface fontMuseo;
    private static final String TAG = ReplyMessageAdapter.class.getName();

    public ReplyMessageAdapter(Context mContext, Activity activity, ArrayList<ReplyModelClass> mReplyList, PullToRefreshListView listView) {
        this.mContext = mContext;
        this.activity = activity;
        this.mReplyList = mReplyList;
        this.listView = listView;

        imageExtensions = Arrays.asList(Constants.imageExtensions);
        audioExtensions = Arrays.asList(Constants.audioExtensions);
        videoExtensions = Arrays.asList(Constants.videoExtensions);

        inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once per adapter and reused for every row, not read from assets on each bind.
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");

        // Each getString passes the still-null field as its default, so a missing key leaves that
        // field null.
        mSharedPref = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        orgId = mSharedPref.getString("orgnizationIdKey", orgId);
        mUserID = mSharedPref.getString("UseridKey", mUserID);
        academicYearId = mSharedPref.getString("academicyearIdKey", academicYearId);
        locId = mSharedPref.getString("LocIdKey", locId);
        branchId = mSharedPref.getString("BranchIdKey", branchId);
        classId = mSharedPref.getString("ClassidKey", classId);
        sectionid = mSharedPref.getString("BranchSectionIDKey", sectionid);

        // The inner ListView is kept so getMessages can move the selection after a reload.
        mListView = listView.getRefreshableView();
    }

    public int getCount() {
        return mReplyList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates and wires a row only when there is no view to recycle, then rebinds every visible
     * piece of state on each call. A recycled row must not keep text, visibility or images from
     * the message it showed before.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View vi = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row is not attached here; the ListView attaches
            // the returned view.
            vi = inflater.inflate(R.layout.list_item_reply, null);

            holder.leftLayout = (LinearLayout) vi.findViewById(R.id.left);
            holder.rightLayout = (LinearLayout) vi.findViewById(R.id.right);

            holder.left_duration = (TextView) vi.findViewById(R.id.from_time_duration);
            holder.right_duration = (TextView) vi.findViewById(R.id.to_time_duration);

            holder.left_msg = (TextView) vi.findViewById(R.id.from_messages);
            holder.right_msg = (TextView) vi.findViewById(R.id.to_messages);

            holder.left_replyMessage = (TextView) vi.findViewById(R.id.from_reply_messages);
            holder.right_replyMessage = (TextView) vi.findViewById(R.id.to_reply_messages);

            holder.mReply = (ImageButton) vi.findViewById(R.id.reply_chat);
            holder.mDownloadImage = (ImageView) vi.findViewById(R.id.download_image);
            holder.mImage = (ImageView) vi.findViewById(R.id.detail_event_imageview_listitem);
            holder.pBar = (ProgressBar) vi.findViewById(R.id.progressBar1);
            holder.mAttachment = (RelativeLayout) vi.findViewById(R.id.rl_attachment);
            // Hidden here, and hidden again on every bind below; it becomes visible only when the
            // message has a usable file path.
            holder.mAttachment.setVisibility(View.GONE);

            holder.left_msg.setTypeface(fontMuseo);
            holder.right_msg.setTypeface(fontMuseo);

            holder.left_duration.setTypeface(fontMuseo);
            holder.right_duration.setTypeface(fontMuseo);

            // These listeners are attached once per new row. They stay correct after recycling
            // because downloadFiles reads the position from the tag set on each bind.
            holder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFiles(v);
                }
            });
            holder.mDownloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFiles(v);
                }
            });
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Used both as the substring test for raw web links and as the scheme passed to Linkify
        // for mention links.
        String http = "http";
        // Returns capture group 1, the handle without the leading @. For "@abc_1" the link text is
        // built from "abc_1".
        Linkify.TransformFilter mentionFilter = new Linkify.TransformFilter() {
            @Override
            public final String transformUrl(final Matcher match, String url) {
                return match.group(1);
            }
        };
        // A mention is @ followed by letters, digits, underscore or hyphen. Scanning stops at the
        // first other character, so "@abc.def" links only "abc".
        Pattern mentionsPattern = Pattern.compile("@([A-Za-z0-9_-]+)");

        String chatString = mReplyList.get(position).getMessage();

        // A message whose sender id equals the logged-in user id goes on the right; every other
        // message goes on the left.
        if (mReplyList.get(position).getFromId() == Integer.parseInt(mUserID)) {
            holder.right_msg.setText(Html.fromHtml(mReplyList.get(position).getMessage()));
            holder.right_duration.setText(Html.fromHtml(mReplyList.get(position).getCreatedDate()));

            // The literal text "null" and an empty string both count as having no quoted reply, so
            // the quote view is hidden.
            String replayLeft = mReplyList.get(position).getReplyMessage();
            if (replayLeft.equalsIgnoreCase("null") || replayLeft.isEmpty()) {
                holder.right_replyMessage.setVisibility(View.GONE);
            } else {
                holder.right_replyMessage.setVisibility(View.VISIBLE);
                holder.right_replyMessage.setText(Html.fromHtml(replayLeft));
            }
            // Both layouts are set on each bind because a recycled row may last have shown the
            // other side.
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
        } else {
            holder.left_msg.setText(Html.fromHtml(mReplyList.get(position).getMessage()));
            holder.left_duration.setText(Html.fromHtml(mReplyList.get(position).getCreatedDate()));

            String replayLeft = mReplyList.get(position).getReplyMessage();
            if (replayLeft.equalsIgnoreCase("null") || replayLeft.isEmpty()) {
                holder.left_replyMessage.setVisibility(View.GONE);
            } else {
                holder.left_replyMessage.setVisibility(View.VISIBLE);
                holder.left_replyMessage.setText(Html.fromHtml(replayLeft));

            }

            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);

            // The reply listener is set only when binding another user's message. It is replaced
            // on each such bind and finds its row through the button's tag.
            holder.mReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString().trim());
                    ReplyModelClass replyModelClass = mReplyList.get(position);

                    // These values are copied into adapter fields, not captured, so
                    // sendReplyMessage uses the row tapped most recently.
                    message = replyModelClass.getMessage();
                    messageFrom = replyModelClass.getMessageFrom();
                    subject = replyModelClass.getSubject();
                    messageID = replyModelClass.getMessageID();
                    staffUserId = replyModelClass.getStaffUserId();

                    // The dialog is built on the root view's context, the window hosting the list,
                    // rather than the adapter's stored context.
                    dialog = new Dialog(view.getRootView().getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.dialog_reply);

                    TextView text = (TextView) dialog.findViewById(R.id.message);
                    userInput = (EditText) dialog.findViewById(R.id.chat_edit_text_reply);
                    ImageButton enter_chat = (ImageButton) dialog.findViewById(R.id.enter_chat_reply);

                    text.setText(message);

                    enter_chat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The typed reply replaces the original message text, which the dialog
                            // only displays.
                            message = userInput.getText().toString().trim();

                            // The subject comes from the tapped row, not from user input, so
                            // "Enter Subject" appears only when the original message had an empty
                            // subject.
                            if (subject.length() > 0 && message.length() > 0) {
                                // The dialog closes as soon as the request is queued; the success
                                // callback cancels it again and clears the input.
                                replyMessage();
                                dialog.cancel();
                            } else if (subject.length() == 0) {
                                Toast.makeText(mContext, "Enter Subject", Toast.LENGTH_SHORT).show();
                            } else if (message.length() == 0) {
                                Toast.makeText(mContext, "Enter Message", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog.show();
                }
            });

        }

        // Web links are added only when the text contains "http". Mention links are added on every
        // bind. Both text views get links even though one of them is hidden.
        if (chatString.contains(http)) {
            Linkify.addLinks(holder.left_msg, Linkify.WEB_URLS);
            Linkify.addLinks(holder.right_msg, Linkify.WEB_URLS);
        }
        Linkify.addLinks(holder.left_msg, mentionsPattern, http, null, mentionFilter);
        Linkify.addLinks(holder.right_msg, mentionsPattern, http, null, mentionFilter);
        // Without a movement method the link spans render but taps on them do nothing.
        holder.left_msg.setMovementMethod(CustomLinkMovementMethod.getInstance());
        holder.right_msg.setMovementMethod(CustomLinkMovementMethod.getInstance());

        // The position tags drive the click handlers, and the progress bar's tag lets
        // DownloadFileAsync check whether its row still shows this message.
        holder.mReply.setTag(position);
        holder.mImage.setTag(position);
        holder.mDownloadImage.setTag(position);
        holder.pBar.setTag(position);

        // These references point to the views of the row most recently bound for this item, which
        // may be reused by another item after scrolling.
        ReplyModelClass rmc = mReplyList.get(position);
        rmc.setpBar(holder.pBar);
        rmc.setDownloadImage(holder.mDownloadImage);
        rmc.setImage(holder.mImage);

        String url = rmc.getFilePath();
        // All attachment views are reset before the file path is checked, so a recycled row drops
        // the previous message's attachment.
        holder.pBar.setVisibility(View.GONE);
        holder.mDownloadImage.setVisibility(View.GONE);
        holder.mImage.setVisibility(View.GONE);
        holder.mAttachment.setVisibility(View.GONE);
        // A null path, an empty path and the literal text "null" all mean the message has no
        // attachment.
        if (url != null && url.length() > 0 && !url.equalsIgnoreCase("null")) {
            Filename filename = new Filename(url, '/', '.');
            String ext = filename.extension();
            holder.mAttachment.setVisibility(View.VISIBLE);
            holder.mImage.setVisibility(View.VISIBLE);
            String file = rmc.getFileName();
            File file1 = null;
            // Cancels any Glide load still pending on this recycled image view, so an earlier
            // message's picture cannot arrive here later.
            Glide.with(mContext).clear(holder.mImage);
            // Branches are tested in order: image, pdf, spreadsheet, document, presentation,
            // video, audio, epub. An extension matching none of them leaves the image visible with
            // no icon set here.
            if (imageExtensions.contains(ext.toLowerCase())) {
                Glide.with(mContext).load(url).into(holder.mImage);
            } else if (ext.equalsIgnoreCase("pdf")) {
                holder.mImage.setImageResource(R.drawable.pdf_icon);
            } else if (ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx")) {
                holder.mImage.setImageResource(R.drawable.excel_icon);
            } else if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx")) {
                holder.mImage.setImageResource(R.drawable.doc_icon);
            } else if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx")) {
                holder.mImage.setImageResource(R.drawable.ppt_icon);
            } else if (videoExtensions.contains(ext.toLowerCase())) {
                holder.mImage.setImageResource(R.drawable.video_icon);
            } else if (audioExtensions.contains(ext.toLowerCase())) {
                holder.mImage.setImageResource(R.drawable.audio_icon);
            } else if (ext.equalsIgnoreCase("epub")) {
                // This must match the path that downloadFiles checks and DownloadFileAsync writes,
                // or a downloaded book would still show as not downloaded.
                file1 = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/" + from + "/" + file);
                if (file1.exists()) {
                    holder.mImage.setImageResource(R.drawable.epub);
                } else {
                    // Not downloaded yet: show a blurred cover with the download button
                    holder.mDownloadImage.setVisibility(View.VISIBLE);
                    // The bundled epub icon is decoded and blurred on every bind of an
                    // undownloaded book, not cached.
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.epub);
                    Bitmap bitmapWithFilter = applyGaussianBlur(bitmap);
                    holder.mImage.setImageBitmap(bitmapWithFilter);
                }
            }
        }
        return vi;
    }

    /**
     * Finds the tapped message through the view's tag, then either opens or downloads an epub, or
     * starts a viewer activity that receives the file URL and a title.
     */
    private void downloadFiles(View v) {
        int pos = Integer.parseInt(v.getTag().toString().trim());
        ReplyModelClass rmc = mReplyList.get(pos);
        String fileName = rmc.getFileName();
        String url = rmc.getFilePath();
        Filename str_voiceFile = new Filename(url, '/', '.');
        String ext = str_voiceFile.extension();
        // The extension is appended for display only. For a name "notes" and a URL ending in
        // ".pdf", the title becomes "notes.pdf". The epub path below uses the unmodified name.
        if (!fileName.contains(".")) {
            fileName = fileName + "." + ext;
        }
        Intent intent = null;
        if (ext.equalsIgnoreCase("epub")) {
            // Checks the same local path that getView and DownloadFileAsync use for this file
            // name.
            File file = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/" + from + "/" + rmc.getFileName());
            if (file.exists()) {
                FolioReader.get().openBook(file.getAbsolutePath());
            } else {
                // Uses the views stored on the model by the latest bind, so the spinner appears on
                // the row currently showing this message.
                ProgressBar pbar_loader = rmc.getpBar();
                ImageView downloadImage = rmc.getDownloadImage();
                if (Utility.hasNetworkConnection(mContext)) {
                    downloadImage.setVisibility(View.GONE);
                    pbar_loader.setVisibility(View.VISIBLE);
                    // The button is hidden and the spinner shown before the task starts.
                    // onPostExecute restores the button if the download fails.
                    new DownloadFileAsync(rmc).execute(url);
                } else {
                    Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Other files are opened from their URL without being saved. Any extension that is not
            // pdf, audio or video goes to the generic viewer.
            if (ext.equalsIgnoreCase("pdf")) {
                intent = new Intent(mContext, PdfViewActivity.class);
            } else if (audioExtensions.contains(ext.toLowerCase())) {
                intent = new Intent(mContext, LearningAudioActivity.class);
            } else if (videoExtensions.contains(ext.toLowerCase())) {
                intent = new Intent(mContext, LearningVideoWebViewActivity.class);
            } else {
                intent = new Intent(mContext, ViewFileFromUrlActivity.class);
            }
            // Needed because mContext may not be an Activity, and starting an activity from a
            // non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Title", fileName);
            intent.putExtra("URL", url);
            mContext.startActivity(intent);
        }
    }

    /**
     * Weights the centre pixel 8, edge neighbours 4 and corners 2, then passes the factor and
     * offset to ConvolutionMatrix, which applies them. getView uses it to blur the epub cover of
     * books not yet downloaded.
     */
    public static Bitmap applyGaussianBlur(Bitmap bitmap) {
        double[][] GaussianBlurConfig = new double[][]{
                {2, 4, 2},
                {4, 8, 4},
                {2, 4, 2}
        };
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.applyConfig(GaussianBlurConfig);
        convMatrix.Factor = 64;
        convMatrix.Offset = 0;
        return ConvolutionMatrix.computeConvolution3x3(bitmap, convMatrix);
    }

    /**
     * Caches a row's child views in its tag so getView looks them up only once per inflated row.
     */
    public static class ViewHolder {
        LinearLayout leftLayout;
        LinearLayout rightLayout;

        TextView left_duration;
        TextView right_duration;

        TextView left_msg;
        TextView right_msg;
        TextView left_replyMessage;
        TextView right_replyMessage;
        ProgressBar pBar;
        ImageButton mReply;
        ImageView mDownloadImage;
        ImageView mImage;
        RelativeLayout mAttachment;
    }

    /**
     * Sends only when there is an active network that is both available and connected; otherwise
     * it shows a toast and the reply is dropped.
     */
    private void replyMessage() {
        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            sendReplyMessage();

        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendReplyMessage() {
        // Each send creates a new dialog, which replaces the reference held in the field.
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);

        if (!mProgressbar.isShowing()) {
            mProgressbar.show();
        }

        HashMap<String, String> mObject = new HashMap<>();
        // ToID is the sender of the tapped message, so the reply goes back to whoever wrote it.
        // MessageID ties the reply to that message.
        mObject.put("MessageID", String.valueOf(messageID));
        mObject.put("UserId", String.valueOf(mUserID));
        mObject.put("Subject", subject);
        mObject.put("Message", message);
        mObject.put("ToID", messageFrom);
        mObject.put("OrganisationID", String.valueOf(orgId));
        mObject.put("apikey", Utility.getSchoolApiKey(mContext));
        Call<String> call = ApiClient.getClient1(mContext).
                create(ApiInterface.class).ReplyMessage(mObject);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) mProgressbar.dismiss();

                if (response != null && response.body() != null) {
                    String orgData = response.body();
                    // Only a body of exactly "1" counts as success. Any other text shows an error
                    // dialog whose OK button also reloads the thread.
                    if (orgData.equals("1")) {
                        userInput.setText("");
                        dialog.cancel();
                        // Reloads the whole thread so the sent reply appears with its server-side
                        // date and position.
                        GetInBoxMessages();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("ERROR");
                        builder.setMessage("Message sending error.Try again !!")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        GetInBoxMessages();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    // A response with no body is treated like a network failure and shows the
                    // shared alert.
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressbar != null && mProgressbar.isShowing()) mProgressbar.dismiss();
                Utility.showAlertDialog(activity);
            }
        });

    }

    /**
     * Uses the same connectivity test as replyMessage, so a reload is skipped with a toast when
     * offline.
     */
    private void GetInBoxMessages() {
        conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getMessages();

        } else {
            Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getMessages() {
        // Every stored ID string is parsed here. staffUserId picks the conversation, and the
        // result replaces the whole list.
        Call<ArrayList<InboxMessagesModelClass>> call = ApiClient.getClient1(mContext).create(ApiInterface.class).
                GetInBoxMessages(Integer.parseInt(mUserID), staffUserId, Integer.parseInt(branchId), Integer.parseInt(orgId), Integer.parseInt(classId), Integer.parseInt(sectionid), Utility.getSchoolApiKey(mContext));
        call.enqueue(new Callback<ArrayList<InboxMessagesModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<InboxMessagesModelClass>> call, Response<ArrayList<InboxMessagesModelClass>> response) {
                if (response != null && response.body() != null) {
                    // The list is cleared and then replaced, so the adapter drops its old rows and
                    // now reads a new list object.
                    mReplyList.clear();
                    mReplyListDup.clear();
                    mReplyList = null;
                    mReplyList = new ArrayList<ReplyModelClass>();
                    ArrayList<InboxMessagesModelClass> orgData = response.body();

                    if (orgData != null || orgData.size() > 0) {
                        mReplyList.clear();
                        mReplyListDup.clear();
                        mReplyList = null;
                        mReplyList = new ArrayList<ReplyModelClass>();

                        for (InboxMessagesModelClass immc : orgData) {
                            String meedFileName = immc.getFileName();
                            String meedFilePath = immc.getFilePath();

                            // The path may arrive as "name,url"
                            if (meedFilePath != null && meedFilePath.length() > 0) {
                                String[] audio = meedFilePath.split(",");
                                if (audio.length >= 2) {
                                    meedFileName = audio[0];
                                    meedFilePath = audio[1];
                                }
                            }

                            ReplyModelClass rmc = new ReplyModelClass();
                            rmc.setFrom(immc.getFrom());
                            rmc.setIsReply(immc.getIsReply());
                            rmc.setMessage(immc.getMessage());
                            rmc.setMessageFrom(immc.getMessageFrom());
                            rmc.setMessageID(immc.getMessageID());
                            rmc.setReplyOrForwardedMessageID(immc.getReplyOrForwardedMessageID());
                            rmc.setSubject(immc.getSubject());
                            rmc.setTo(immc.getTo());
                            rmc.setCreatedDate(immc.getCreatedDate());
                            rmc.setFromId(immc.getFromId());
                            rmc.setReplyMessage(immc.getReplyMessage());
                            // Copied from the adapter field so the reply click can read it back
                            // from the row.
                            rmc.setStaffUserId(staffUserId);
                            rmc.setFileName(meedFileName);
                            rmc.setFilePath(meedFilePath);

                            mReplyList.add(rmc);
                        }
                    }

                    // Orders messages oldest first by parsing their created-date text with the "dd
                    // MMM yyyy HH:mm" pattern in US English. A date that fails to parse throws
                    // IllegalArgumentException out of this callback.
                    Collections.sort(mReplyList, new Comparator<ReplyModelClass>() {
                        SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US);

                        public int compare(ReplyModelClass o1, ReplyModelClass o2) {
                            try {
                                return f.parse(o1.getCreatedDate()).compareTo(f.parse(o2.getCreatedDate()));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });
                    // The later setSelection on the last row sets the final position, so the view
                    // scrolls to the newest message.
                    if (mReplyList != null && mReplyList.size() > 0) {
                        if (orgData != null || orgData.size() > 0) {
                            mListView.setSelection(mReplyList.size() - orgData.size());
                        }
                        mListView.setSelection(mListView.getAdapter().getCount() - 1);
                    }
                    // Redraws the list from the new list now held in mReplyList.
                    notifyDataSetChanged();
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<InboxMessagesModelClass>> call, Throwable t) {
                Utility.showAlertDialog(activity);
            }
        });
    }

    /**
     * Downloads one epub for a given message into the storage subfolder and updates that message's
     * row while the download runs. It returns the saved path, or null on any failure.
     */
    private class DownloadFileAsync extends AsyncTask<String, String, String> {
        private ReplyModelClass beenclass;

        public DownloadFileAsync(ReplyModelClass beanclass) {
            this.beenclass = beanclass;
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            long total = 0;
            try {
                URL url = new URL(aurl[0]);
                // This connection is used for the content length. The bytes are read through
                // url.openStream, which opens a connection of its own.
                URLConnection conexion = url.openConnection();
                conexion.connect();

                // May be -1 when the server sends no length; the progress calculation below
                // handles that case.
                int lenghtOfFile = conexion.getContentLength();
                // Creates the folder on first use; mkdirs also creates any missing parent folders.
                File mfile = new File(Utility.getStorageDir(mContext) + "/MyClassBoard/" + from + "/");
                if (!mfile.exists()) {
                    mfile.mkdirs();
                }
                String fileName = beenclass.getFileName();
                File outFile = new File(mfile, fileName);
                // Resolves the file name against the folder and gives up unless the result stays
                // inside it. A name such as "../x.epub" returns null and nothing is written.
                if (!outFile.getCanonicalPath().startsWith(mfile.getCanonicalPath() + File.separator)) {
                    return null;
                }
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = null;
                // Stays false unless the whole copy and flush finish, so the finally block deletes
                // a partial file and getView never shows it as downloaded.
                boolean done = false;
                try {
                    output = new FileOutputStream(outFile);

                    // Copies in 1024-byte chunks and updates the bar after each chunk.
                    byte data[] = new byte[1024];

                    int progress = 0;
                    ProgressBar pBar_loader = beenclass.getpBar();
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // total is a long and is multiplied by 100L, so large files do not overflow
                        // int before the division. For example, 512 of 2048 bytes gives 25. An
                        // unknown length (-1) keeps the progress at 0.
                        progress = lenghtOfFile > 0 ? (int) ((total * 100L) / lenghtOfFile) : 0;
                        pBar_loader.setProgress(progress);
                        // The secondary bar runs 5 points ahead of the main progress, for example
                        // 30 when 25 percent is written.
                        pBar_loader.setSecondaryProgress(progress + 5);
                        output.write(data, 0, count);
                    }

                    output.flush();
                    done = true;
                } finally {
                    // Streams are closed and the HTTP connection released whether or not the copy
                    // finished.
                    if (output != null) output.close();
                    input.close();
                    if (conexion instanceof HttpURLConnection) ((HttpURLConnection) conexion).disconnect();
                    if (!done) outFile.delete();
                }
                // Reached only after a complete copy; this path goes to onPostExecute as a
                // non-null result.
                return outFile.getAbsolutePath();

            } catch (FileNotFoundException e) {
                // Any failure is only logged and null is returned, so onPostExecute shows the
                // download button again instead of the epub icon.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            // onPostExecute runs on the UI thread, so the row's views can be changed here. Setting
            // the transparent color first clears the blurred bitmap before the icon is applied.
            // Views that were recycled for another message meanwhile are left to it; getView
            // draws this message's state again when it binds it.
            if (!Integer.valueOf(mReplyList.indexOf(beenclass)).equals(beenclass.getpBar().getTag())) {
                return;
            }
            // Whatever the result, the spinner is hidden once the task has finished for a row that
            // still shows this message.
            beenclass.getpBar().setVisibility(View.GONE);
            if (unused == null) {
                beenclass.getDownloadImage().setVisibility(View.VISIBLE);
                return;
            }
            // Once the file is saved the row shows the plain epub icon, matching what getView
            // draws for a downloaded book.
            String url = beenclass.getFilePath();
            if (url != null) {
                beenclass.getImage().setImageResource(android.R.color.transparent);
                beenclass.getImage().setImageResource(R.drawable.epub);
            }
        }
    }
}
