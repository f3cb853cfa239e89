/*
 * Lists files as selectable rows showing a name, a date with size, a check mark and a type icon.
 * Selection state is kept outside the adapter: the interface passed in reports whether a path is
 * selected and receives a path when a row is tapped. After each tap the whole list is redrawn, so
 * every check mark follows the interface's current state. Image files show a Glide thumbnail of
 * the file, and other types show a fixed drawable chosen by extension.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.SetSelectedFileCountInterface;
import com.dalbenia.bharathi.model.FileInStorageModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FilesInStorageAdapter extends BaseAdapter
{
    Context  context;
    SetSelectedFileCountInterface    setSelectedFileCountInterface;
    private LayoutInflater inflater;
    private ArrayList<FileInStorageModel> files = new ArrayList<FileInStorageModel>();
    private SimpleDateFormat sdf;


    public FilesInStorageAdapter(Context context, ArrayList<FileInStorageModel> files,SetSelectedFileCountInterface setSelectedFileCountInterface)
    {
        this.context = context;
        this.files = files;
        this.setSelectedFileCountInterface = setSelectedFileCountInterface;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A single formatter with the US locale keeps month names and the AM/PM marker in English,
        // whatever the device's locale is.
        sdf  = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list view draws no rows instead of throwing.
        if(files == null)
            return 0;
        return files.size();
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        ViewHolder holder = null;

        if (view == null)
        {
            view = inflater.inflate(R.layout.list_item_files_in_storage,null);
            holder = new ViewHolder();

            holder.mCheck = view.findViewById(R.id.img_check);
            holder.mIcon = (ImageView) view.findViewById(R.id.img_icon);
            holder.mName = (TextView) view.findViewById(R.id.txv_file_name);
            holder.mDateTime = (TextView) view.findViewById(R.id.txv_date_time);
            holder.mMainRL = (RelativeLayout) view.findViewById(R.id.rl_main);

            // The font is loaded from assets once for each inflated row, not once for each bind.
            Typeface  roboFont = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");

            holder.mName.setTypeface(roboFont);
            holder.mDateTime.setTypeface(roboFont);
            holder.mMainRL.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The row's position is stored in the tag on every bind, so a recycled row
                    // resolves to the file it shows now.
                    int position = (Integer) view.getTag();

                    FileInStorageModel model = files.get(position);

                    setSelectedFileCountInterface.setSelectedFileCountInterface(model.getFilePath());
                    // Redraws all rows so the check icons pick up the change the interface just
                    // recorded.
                    notifyDataSetChanged();
                }
            });
            view.setTag(holder);
        } else

            holder = (ViewHolder) view.getTag();

        holder.mMainRL.setTag(position);
        FileInStorageModel model = files.get(position);

        holder.mName.setText(model.getFileName());

        // The stored time is in seconds and is multiplied by 1000L to give the milliseconds Date
        // expects, in long arithmetic, e.g. 60 becomes 60000; the size is shown as short text
        // after a run of spaces.
        holder.mDateTime.setText(sdf.format(new Date(model.getDateTime() * 1000L)) + "       " +
            Formatter.formatShortFileSize(context,model.getSize()));

        // The check icon is set on every bind from the interface's answer, because a recycled row
        // may still show another file's state.
        if(setSelectedFileCountInterface.isFileSelected(model.getFilePath()))
            holder.mCheck.setImageResource(R.drawable.checked);
        else
            holder.mCheck.setImageResource(R.drawable.unchecked);

        String extension  = model.getExtension();

        // Clearing any Glide request on the icon first stops an image load started for this row's
        // previous file from drawing over the icon chosen below.
        Glide.with(context).clear(holder.mIcon);
        // Matching ignores case, so "PDF" and "pdf" both get the PDF icon; an extension in none of
        // the lists falls to the unknown-file icon.
        if(extension.equalsIgnoreCase("pdf"))
            holder.mIcon.setImageResource(R.drawable.pdf_icon);
        else if(extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx"))
            holder.mIcon.setImageResource(R.drawable.doc_icon);
        else if(extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx"))
            holder.mIcon.setImageResource(R.drawable.excel_icon);
        else if(extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") ||
                extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("M4V") ||
                extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") ||
                extension.equalsIgnoreCase("WEBM")  || extension.equalsIgnoreCase("MPG") ||
                extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") ||
                extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") ||
                extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") ||
                extension.equalsIgnoreCase("MKV") || extension.equalsIgnoreCase("3G2"))
            holder.mIcon.setImageResource(R.drawable.video_icon);
        else if(extension.equalsIgnoreCase("epub"))
            holder.mIcon.setImageResource(R.drawable.epub);
        else if(extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx"))
            holder.mIcon.setImageResource(R.drawable.ppt_icon);
        else if(extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") ||
                extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") ||
                extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif") )
            Glide.with(context).load(new File(model.getFilePath())).into(holder.mIcon);
        else
            holder.mIcon.setImageResource(R.drawable.icon_file_unknown);

        return view;
    }

    class ViewHolder
    {
        TextView mName,mDateTime;

        RelativeLayout mMainRL;

        ImageView mIcon,mCheck;
    }
}
