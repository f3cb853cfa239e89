/*
 * Lists a student's uploaded documents as RecyclerView rows with display name, creation date,
 * description and an underlined view link. Tapping the link reads the model from the link's tag,
 * picks a viewer activity from the file's extension and starts it with the title and URL as
 * extras, or shows a toast when the row has no file path. Audio and video extension arrays from
 * Constants are wrapped as lists once in the constructor, and the font is loaded once and applied
 * as each holder is created.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.LearningAudioActivity;
import com.dalbenia.bharathi.activity.LearningVideoWebViewActivity;
import com.dalbenia.bharathi.activity.PdfViewActivity;
import com.dalbenia.bharathi.activity.ViewFileFromUrlActivity;
import com.dalbenia.bharathi.model.StudentCertificatesModel;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Filename;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudentCertificatesAdapter extends RecyclerView.Adapter<StudentCertificatesAdapter.StudentListViewHolder> {

	private ArrayList<StudentCertificatesModel> examList = new ArrayList<>();
	private Context mContext;
	private Typeface fontMuseo;
	private List<String> audioExtensions;
	private List<String> videoExtensions;

	public StudentCertificatesAdapter(Context context,ArrayList<StudentCertificatesModel> examList) {
		this.mContext=context;
		this.examList = examList;
		// Wrapping the arrays as lists gives the click handler a contains lookup; that lookup
		// lower-cases the extension first, so an uppercase extension still matches a lowercase
		// entry.
		audioExtensions = Arrays.asList(Constants.audioExtensions);
		videoExtensions = Arrays.asList(Constants.videoExtensions);
		fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
	}

	@NonNull
	@Override
	public StudentListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_student_certificate, parent, false);
		return new StudentListViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull StudentListViewHolder holder, int position) {
		StudentCertificatesModel model = examList.get(position);
		holder.mDocTypeTv.setText(model.getDisplayName());
		holder.mUploadedDateTV.setText(model.getCreatedDate());
		holder.mDescTv.setText(model.getDescription());
		holder.mUploadOrView.setTag(model);
		// setPaintFlags replaces the view's paint flags rather than adding to them, so the
		// underline is the only flag left set.
		holder.mUploadOrView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		// A new listener is made on each bind; it still reads the model from the tag, so it always
		// acts on the row's current document.
		holder.mUploadOrView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StudentCertificatesModel model1 = (StudentCertificatesModel) v.getTag();
				String pdfUrl = model1.getFilePath();
				Intent pdfintent;
				if (pdfUrl!=null && pdfUrl.length()>0 && !pdfUrl.equalsIgnoreCase("null")) {
					// The extension returned for this path alone decides which viewer opens below.
					Filename filename = new Filename(pdfUrl, '/', '.');
					String ext = filename.extension();

					// Pick the viewer by file extension
					if (ext.equalsIgnoreCase("pdf")) {
						pdfintent = new Intent(mContext, PdfViewActivity.class);
					} else if (audioExtensions.contains(ext.toLowerCase())) {
						pdfintent = new Intent(mContext, LearningAudioActivity.class);
					} else if (videoExtensions.contains(ext.toLowerCase())) {
						pdfintent = new Intent(mContext, LearningVideoWebViewActivity.class);
					} else {
						// Any extension not matched above falls back to the generic file-from-URL
						// viewer.
						pdfintent = new Intent(mContext, ViewFileFromUrlActivity.class);
					}

					// Required because the activity is started from a plain Context, which may not
					// be an Activity; without a new-task flag such a context cannot start one.
					pdfintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					pdfintent.putExtra("Title",model1.getDisplayName());
					// Every viewer receives the same two extras under the keys "Title" and "URL".
					pdfintent.putExtra("URL",pdfUrl);
					mContext.startActivity(pdfintent);
				}else {
					// Null, empty or literal "null" paths end here instead of launching a viewer.
					Toast.makeText(mContext, "No Docs Found!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return examList.size();
	}

	/**
	 * Declared as an inner class so its constructor can apply the adapter's font field; the view
	 * link keeps its layout font.
	 */
	class StudentListViewHolder extends RecyclerView.ViewHolder {
		TextView mUploadedDateTV;
		TextView mDocTypeTv;
		TextView mDescTv;
		TextView mUploadOrView;

		public StudentListViewHolder(View itemView) {
			super(itemView);
			mDocTypeTv = itemView.findViewById(R.id.txv_doc_type);
			mUploadedDateTV = itemView.findViewById(R.id.txv_uploaded_date);
			mDescTv = itemView.findViewById(R.id.txv_desc);
			mUploadOrView = itemView.findViewById(R.id.txv_view);

			mDocTypeTv.setTypeface(fontMuseo);
			mUploadedDateTV.setTypeface(fontMuseo);
			mDescTv.setTypeface(fontMuseo);
		}
	}
}
