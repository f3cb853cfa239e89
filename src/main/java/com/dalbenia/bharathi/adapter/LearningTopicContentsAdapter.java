/*
 * Backs a list of a topic's learning contents, where each entry's integer type (1 notes, 2 video,
 * 3 file, 4 link) picks both how its row is drawn and what a tap opens. getView inflates a row
 * once, keeps its views in a ViewHolder and stores the current model in the card's tag. The single
 * click listener made per inflated row reads that tag at tap time. A tap first needs a network
 * connection. For types 2–4 it then records a view log through Utility before choosing an activity
 * and passing it the subject GUID, chapter id and topic id given to the constructor.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.LearningAudioActivity;
import com.dalbenia.bharathi.activity.LearningLinkActivity;
import com.dalbenia.bharathi.activity.LearningTopicDataActivity;
import com.dalbenia.bharathi.activity.LearningVideoActivity;
import com.dalbenia.bharathi.activity.LearningVideoWebViewActivity;
import com.dalbenia.bharathi.activity.PdfViewActivity;
import com.dalbenia.bharathi.activity.ViewFileFromUrlActivity;
import com.dalbenia.bharathi.model.LearningChapterTopicContentModel;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Filename;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LearningTopicContentsAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<LearningChapterTopicContentModel> content = new ArrayList<>();
	private LayoutInflater inflater;
	private String subjectGUID;
	/**
	 * Identify the topic being shown; every launched screen receives them as the SubjectGUID,
	 * ChapterId and TopicId extras.
	 */
	private int chapterId, topicId;
	/**
	 * Compared against the lowercased file extension, so only lowercase entries in
	 * Constants.audioExtensions can ever match.
	 */
	private List<String> audioExtensions;

	static {
		System.loadLibrary("keys");
	}

	public LearningTopicContentsAdapter(Context context, ArrayList<LearningChapterTopicContentModel> content, String subjectGUID, int chapterId, int topicId) {
		mContext = context;
		this.content = content;
		this.subjectGUID = subjectGUID;
		this.chapterId = chapterId;
		this.topicId = topicId;
		audioExtensions = Arrays.asList(Constants.audioExtensions);
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		if (content == null)
			return 0;
		else
			return content.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parentView) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated with no parent, so the row layout's root parameters are not applied from
			// the list.
			convertView = inflater.inflate(R.layout.list_item_learning_topic_content, null);

			holder.mVideoTitle = convertView.findViewById(R.id.txv_video_title);
			holder.mTitle = convertView.findViewById(R.id.txv_title);
			holder.mDetails = convertView.findViewById(R.id.txv_details);
			holder.mImgVideo = convertView.findViewById(R.id.img_video);
			holder.mImg = convertView.findViewById(R.id.img);
			holder.mVideoLL = convertView.findViewById(R.id.ll_video);
			holder.mContentRL = convertView.findViewById(R.id.rl_content);
			holder.mCV = convertView.findViewById(R.id.cv);
			// The listener is attached only when a row is first inflated. It reads the model from
			// the card's tag on each tap, so a recycled row opens whatever item it was last bound
			// to.
			holder.mCV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LearningChapterTopicContentModel model = (LearningChapterTopicContentModel) v.getTag();
					int type = model.getType();
					if (Utility.hasNetworkConnection(mContext)) {
						// Notes open the topic data screen with the note text and date. No view
						// log is written for this type.
						if (type == 1) {
							Intent intent = new Intent(mContext, LearningTopicDataActivity.class);
							// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is
							// not an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("SubjectGUID", subjectGUID);
							intent.putExtra("ChapterId", chapterId);
							intent.putExtra("TopicId", topicId);
							intent.putExtra("Id", model.getId());
							intent.putExtra("Description", model.getTopicNote());
							intent.putExtra("NoteDate", model.getNoteDate());
							mContext.startActivity(intent);
						} else if (type == 2) {
							Utility.saveVideoViewLog(mContext, subjectGUID, chapterId, topicId, model.getId(), 0);
							try {
								String videoUrl = model.getVideoUrl();
								// Any URL containing "youtu" goes to the in-app player, including
								// short-form links as well as full watch URLs. All other video
								// URLs load in a web view with IsFile false.
								if (videoUrl.contains("youtu") || videoUrl.contains("youtube")) {
									Intent intent = new Intent(mContext, LearningVideoActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("VIDEO_URL", videoUrl);
									intent.putExtra("SubjectGUID", subjectGUID);
									intent.putExtra("ChapterId", chapterId);
									intent.putExtra("TopicId", topicId);
									intent.putExtra("ResourceId", model.getId());
									intent.putExtra("IsLearning", true);
									mContext.startActivity(intent);
								} else {
									Intent intent = new Intent(mContext, LearningVideoWebViewActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("URL", videoUrl);
									intent.putExtra("Title", model.getVideoTitle());
									intent.putExtra("SubjectGUID", subjectGUID);
									intent.putExtra("ChapterId", chapterId);
									intent.putExtra("TopicId", topicId);
									intent.putExtra("ResourceId", model.getId());
									intent.putExtra("IsLearning", true);
									intent.putExtra("IsFile", false);
									mContext.startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "Not a valid Video", Toast.LENGTH_SHORT).show();
							}
						} else if (type == 3) {
							Utility.saveFileViewLog(mContext, subjectGUID, chapterId, topicId, model.getId(), 0);
							try {
								String path = model.getFilePath();
								// The path must be non-null, non-empty and not the literal text
								// "null" before an extension is read from it.
								if (path != null && path.length() > 0 && !path.equalsIgnoreCase("null")) {
									// Splits the path on '/' and '.'. For ".../notes.PDF" the
									// extension is "PDF", which matches pdf case-insensitively and
									// opens the PDF viewer.
									Filename filename = new Filename(path, '/', '.');
									String extension = filename.extension();
									Intent intent;
									if (extension.equalsIgnoreCase("pdf")) {
										intent = new Intent(mContext, PdfViewActivity.class);
									} else if (audioExtensions.contains(extension.toLowerCase())) {
										intent = new Intent(mContext, LearningAudioActivity.class);
									} else {
										intent = new Intent(mContext, ViewFileFromUrlActivity.class);
									}
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("Title", model.getFileName());
									intent.putExtra("URL", path);
									intent.putExtra("SubjectGUID", subjectGUID);
									intent.putExtra("ChapterId", chapterId);
									intent.putExtra("TopicId", topicId);
									intent.putExtra("ResourceId", model.getId());
									intent.putExtra("IsLearning", true);
									mContext.startActivity(intent);
								} else {
									Toast.makeText(mContext, "No Docs Found!", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "Not a valid Doc", Toast.LENGTH_SHORT).show();
							}
						} else if (type == 4) {
							Utility.saveLinkViewLog(mContext, subjectGUID, chapterId, topicId, model.getId(), 0);
							try {
								String link = model.getLink();
								if (link.startsWith("http://www") || link.startsWith("https://www")) {
									Intent intent = new Intent(mContext, LearningLinkActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("Path", link);
									intent.putExtra("Title", model.getLinkDescription());
									intent.putExtra("SubjectGUID", subjectGUID);
									intent.putExtra("ChapterId", chapterId);
									intent.putExtra("TopicId", topicId);
									intent.putExtra("ResourceId", model.getId());
									intent.putExtra("IsLearning", true);
									mContext.startActivity(intent);
								} else {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setData(Uri.parse(link));
									mContext.startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(mContext, "Not a valid Link", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(mContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding runs on every call, both fresh and recycled. It must refresh the card tag so a
		// tap matches the item at this position.
		LearningChapterTopicContentModel model = content.get(pos);
		holder.mCV.setTag(model);
		int type = model.getType();
		// Notes, files and links use the icon-and-title layout, while videos use the thumbnail
		// layout. Each branch sets both visibilities because the recycled row may come from the
		// other type. Type values outside 1–4 leave the row as it was.
		if (type == 1) {
			holder.mVideoLL.setVisibility(View.GONE);
			holder.mContentRL.setVisibility(View.VISIBLE);
			// The title carries the exercise time. A value of 15 shows "Notes (15min)".
			holder.mTitle.setText("Notes (" + model.getExerciseTime() + "min)");
			holder.mImg.setImageResource(R.drawable.notes1);
		} else if (type == 2) {
			holder.mVideoLL.setVisibility(View.VISIBLE);
			holder.mContentRL.setVisibility(View.GONE);
			holder.mVideoTitle.setText(model.getVideoTitle() + "(" + model.getExerciseTime() + "min)");
			String videoUrl = model.getVideoUrl();
			// Default thumbnail, kept for any video URL that is null or not recognised as YouTube.
			String imageUrl = "https://static-cdn.example/img/video_placeholder.jpg";
			if (videoUrl != null) {
				if (videoUrl.contains("youtube") || videoUrl.contains("youtu")) {
					// thumbnail from the last path segment of the embed-style URL
					videoUrl = videoUrl.replace("watch?v=", "embed/");
					String youtubeId = videoUrl.split("/")[videoUrl.split("/").length - 1];
					imageUrl = "http://img.youtube.com/vi/" + youtubeId + "/hqdefault.jpg";
				}
			}
			// Glide loads the thumbnail into the reused image view for this row.
			Glide.with(mContext).load(imageUrl).into(holder.mImgVideo);
		} else if (type == 3) {
			holder.mVideoLL.setVisibility(View.GONE);
			holder.mContentRL.setVisibility(View.VISIBLE);
			holder.mTitle.setText(model.getFileName() + "(" + model.getExerciseTime() + "min)");
			holder.mImg.setImageResource(R.drawable.file1);
		} else if (type == 4) {
			holder.mVideoLL.setVisibility(View.GONE);
			holder.mContentRL.setVisibility(View.VISIBLE);
			holder.mTitle.setText(model.getLinkDescription() + "(" + model.getExerciseTime() + "min)");
			holder.mImg.setImageResource(R.drawable.link1);
		}
		String lastViewedTime = model.getLastViewed();
		// A real last-viewed value shows a bold "Last Viewed :" line and a green card stroke. A
		// null, empty or "null" value hides the line and uses a light gray stroke, so recycled
		// rows do not keep the previous state.
		if (lastViewedTime != null && lastViewedTime.length() > 0 && !lastViewedTime.equalsIgnoreCase("null")) {
			holder.mDetails.setText(Html.fromHtml("<b>Last Viewed : </b>" + lastViewedTime));
			holder.mDetails.setVisibility(View.VISIBLE);
			holder.mCV.setStrokeColor(ContextCompat.getColor(mContext, R.color.green));
		} else {
			holder.mDetails.setVisibility(View.GONE);
			holder.mCV.setStrokeColor(ContextCompat.getColor(mContext, R.color.gray_light));
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView mVideoTitle, mTitle, mDetails;
		ImageView mImgVideo, mImg;
		LinearLayout mVideoLL;
		RelativeLayout mContentRL;
		MaterialCardView mCV;
	}

}
