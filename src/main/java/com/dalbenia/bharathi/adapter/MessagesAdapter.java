/*
 * Binds each message model to a row with a subject and sender line, a date, an HTML body shown in
 * a WebView, and an underlined attachment link that is shown only when a file path is present.
 * Tapping the link picks a viewer activity by file extension, checking PDF first, then audio, then
 * video, then a generic file viewer, and passes the path as the "URL" extra. Tapping a link inside
 * the body opens it through an ACTION_VIEW intent instead of inside the WebView. Rows are recycled
 * through a ViewHolder kept in each row's tag.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.LearningAudioActivity;
import com.dalbenia.bharathi.activity.LearningVideoWebViewActivity;
import com.dalbenia.bharathi.activity.PdfViewActivity;
import com.dalbenia.bharathi.activity.ViewFileFromUrlActivity;
import com.dalbenia.bharathi.model.MessagesModelClass;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Filename;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessagesAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Set at the start of each getView and read later in the same call, so it only holds the
     * position most recently bound.
     */
    private int pos;
    private ArrayList<MessagesModelClass> mMessagesList = new ArrayList<>();
    private LayoutInflater inflater;
    private Typeface fontMuseo;
    private List<String> audioExtensions, videoExtensions;

    public MessagesAdapter(Context context, ArrayList<MessagesModelClass> messagesList) {
        super();
        this.mContext = context;
        this.mMessagesList = messagesList;
        // The extension is lowercased before each contains check below, so these lists match only
        // their entries written in lowercase.
        audioExtensions = Arrays.asList(Constants.audioExtensions);
        videoExtensions = Arrays.asList(Constants.videoExtensions);
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public int getCount() {
        return mMessagesList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        this.pos = pos;
        final ViewHolder viewHolder;
        View vi;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            vi = inflater.inflate(R.layout.list_item_message, null);
            viewHolder.description = (WebView) vi.findViewById(R.id.description_messages);
            viewHolder.mSubject = (TextView) vi.findViewById(R.id.txv_subject);
            viewHolder.mDate = (TextView) vi.findViewById(R.id.txv_date);
            viewHolder.mViewAttachment = (TextView) vi.findViewById(R.id.txv_view_attachment);
            viewHolder.icon = (ImageView) vi.findViewById(R.id.message_icon);
            // These WebView settings are applied once, when the row is inflated; recycled rows
            // keep them because the same WebView is reused.
            viewHolder.description.getSettings().setJavaScriptEnabled(false);
            viewHolder.description.getSettings().setDefaultFontSize(18);
            viewHolder.description.setHorizontalScrollBarEnabled(false);
            viewHolder.description.setVerticalScrollBarEnabled(false);
            viewHolder.mViewAttachment.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            // The listener is attached only once per inflated row and reads the message from the
            // clicked view's tag at click time. Because the tag is reset on every bind, the
            // listener acts on the message currently shown in the row, not on the one it was
            // created for.
            viewHolder.mViewAttachment.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    MessagesModelClass mmc = (MessagesModelClass) v.getTag();
                    String filePath = mmc.getFilePath();
                    if (filePath != null && filePath.length() > 0 && !filePath.equalsIgnoreCase("null")) {
                        Intent intent;
                        Filename filename = new Filename(filePath, '/', '.');
                        String fileExtension = filename.extension();
                        // An extension is matched case-insensitively. For example, "lesson.MP4"
                        // gives "MP4", which fails the pdf check and is lowercased to "mp4" for
                        // the audio and video lookups; an extension found in neither list goes to
                        // ViewFileFromUrlActivity.
                        if (fileExtension.equalsIgnoreCase("pdf")) {
                            intent = new Intent(mContext, PdfViewActivity.class);
                        } else if (audioExtensions.contains(fileExtension.toLowerCase())) {
                            intent = new Intent(mContext, LearningAudioActivity.class);
                        } else if (videoExtensions.contains(fileExtension.toLowerCase())) {
                            intent = new Intent(mContext, LearningVideoWebViewActivity.class);
                        } else {
                            intent = new Intent(mContext, ViewFileFromUrlActivity.class);
                        }
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                        // Activity, such as an application context, where Android otherwise
                        // refuses to start the activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("Title","Attachment");
                        intent.putExtra("URL", filePath);
                        mContext.startActivity(intent);
                    }
                }
            });
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            vi = convertView;
        }
        MessagesModelClass mmc = mMessagesList.get(this.pos);
        // The tag is refreshed on every bind so that the shared click listener reads this row's
        // message.
        viewHolder.mViewAttachment.setTag(mmc);
        String filePath = mmc.getFilePath();
        if (filePath != null && filePath.length() > 0 && !filePath.equalsIgnoreCase("null")){
            viewHolder.mViewAttachment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mViewAttachment.setVisibility(View.GONE);
        }
        // String concatenation turns a null subject or sender into the text "null" rather than
        // throwing.
        viewHolder.mSubject.setText(mmc.getSubject()  +  " (" + mmc.getMessageFrom() + ")" );
        viewHolder.mDate.setText(Html.fromHtml(mmc.getCreatedDate()));
        String message = mmc.getMessage();
        String encodeString = "";
        try {
            // The HTML is passed to loadData as Base64 with the "base64" encoding, so characters
            // such as '#' and '%' in the body are not read as URL syntax and cut the content
            // short. UTF-8 is a charset every Java platform supports, so the catch branch is not
            // expected to run.
            encodeString = Base64.encodeToString(message.getBytes("UTF-8"), Base64.DEFAULT);
            viewHolder.description.loadData(encodeString, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A new client is set on each bind. Returning true keeps the WebView from navigating, and
        // the URL is handed to whichever app handles ACTION_VIEW. If starting that activity
        // throws, for example because no app can handle the URL, the exception is printed and the
        // tap does nothing.
        viewHolder.description.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }
        });
        return vi;
    }

    public static class ViewHolder {
        WebView description;
        TextView mSubject, mDate,mViewAttachment;
        ImageView icon;
    }
}
