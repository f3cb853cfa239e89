/*
 * Shows parent-teacher meeting records in a RecyclerView, one card per PTMModel. Each card holds a
 * date, a block of teacher remark rows and an optional parent-suggestion area. onCreateViewHolder
 * inflates the card. onBindViewHolder sets the date and chooses which suggestion views are
 * visible, then addPtmToView rebuilds the remark rows inside the card. The bound model is stored
 * as the tag of the add-suggestion view, and the click handler built in ViewHolder reads it back
 * and passes it to the PTMListener given to the constructor.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.PTMListener;
import com.dalbenia.bharathi.model.PTMModel;
import com.dalbenia.bharathi.model.PTMRemarksDataModel;

import java.util.ArrayList;

public class PTMAdapter extends RecyclerView.Adapter<PTMAdapter.ViewHolder> {

	/**
	 * Replaced by the constructor argument, so the adapter reads the caller's own list object, and
	 * its size and order decide getItemCount and each bound position.
	 */
	ArrayList<PTMModel> ptmList = new ArrayList<PTMModel>();
	PTMListener listener;
	Context mContext;
	Typeface mLatoFont;
	Activity activity;

	/**
	 * Declared as an inner, non-static class so the constructor can reach the adapter's listener
	 * and font fields.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		TextView mDate, mParentSuggTv, mViewMore, mAddParentSuggestionTv;
		CardView mCV;
		LinearLayout mPtmRemarkDetailsLL;
		RelativeLayout mSuggestionsRl;

		public ViewHolder(View view) {
			super(view);

			this.mAddParentSuggestionTv = (TextView) view.findViewById(R.id.tv_parent_suggestion);
			this.mDate = (TextView) view.findViewById(R.id.txv_date);
			this.mParentSuggTv = (TextView) view.findViewById(R.id.txv_parent_sugg);
			this.mCV = (CardView) view.findViewById(R.id.cv);
			this.mSuggestionsRl = (RelativeLayout) view.findViewById(R.id.suggestions_rl);
			this.mPtmRemarkDetailsLL = view.findViewById(R.id.lst_ptm_temarks);

			// The font is applied once, when the holder is created; rebinding a recycled holder
			// changes only the text.
			mDate.setTypeface(mLatoFont);
			this.mAddParentSuggestionTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The model comes from the view's tag, which onBindViewHolder sets on every
					// bind, so a click reports the card's current model; a null listener makes the
					// click do nothing.
					PTMModel mModel = (PTMModel) view.getTag();
					if (listener != null) {
						listener.onPTMClick(mModel);
					}
				}
			});
		}
	}

	public PTMAdapter(Context context, PTMListener listener, ArrayList<PTMModel> list) {
		mContext = context;
		ptmList = list;
		this.listener = listener;
		// Loaded once per adapter from the app's assets and shared by every holder.
		mLatoFont = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
	}

	@Override
	public int getItemCount() {
		return ptmList.size();
	}

	@Override
	public PTMAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ptm, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(PTMAdapter.ViewHolder holder, int position) {


		PTMModel ptmModel = ptmList.get(position);
		holder.mDate.setText(Html.fromHtml(ptmModel.getpTMDate()));

		ArrayList<PTMRemarksDataModel> mPtmRemarksList = ptmModel.getData1();
		ArrayList<String> mSuggList = ptmModel.getData2();
		// There are three outcomes. With no remarks, both the suggestion area and the
		// add-suggestion view are hidden. With remarks and at least one suggestion, the first
		// suggestion is shown and the add view is hidden. With remarks and a null or empty
		// suggestion list, the area is hidden and the add view is shown. For example, two remarks
		// and a null suggestion list leave only the add view visible.
		if (mPtmRemarksList.size() > 0) {
			if (mSuggList != null && mSuggList.size() > 0) {
				holder.mSuggestionsRl.setVisibility(View.VISIBLE);
				holder.mAddParentSuggestionTv.setVisibility(View.GONE);
				holder.mParentSuggTv.setText(Html.fromHtml(mSuggList.get(0).toString()));
			} else {
				holder.mSuggestionsRl.setVisibility(View.GONE);
				holder.mAddParentSuggestionTv.setVisibility(View.VISIBLE);
			}
		} else {
			holder.mSuggestionsRl.setVisibility(View.GONE);
			holder.mAddParentSuggestionTv.setVisibility(View.GONE);
		}
		addPtmToView(holder.mPtmRemarkDetailsLL, mPtmRemarksList);
		holder.mParentSuggTv.setTag(ptmModel);
		holder.mAddParentSuggestionTv.setTag(ptmModel);
	}

	private void addPtmToView(LinearLayout mPtmLL, ArrayList<PTMRemarksDataModel> mPTMDetails) {
		// Cleared first because a recycled card still holds the rows of the record it showed
		// before; without this, rows would pile up across binds. A null or empty list leaves the
		// block empty.
		mPtmLL.removeAllViews();
		if (mPTMDetails != null && mPTMDetails.size() > 0) {
			for (PTMRemarksDataModel ptmRemarksDataModel : mPTMDetails) {
				View mPTMview = LayoutInflater.from(mContext).inflate(R.layout.item_ptm_remarks_details, null);
				TextView mTeacherNameTxt = (TextView) mPTMview.findViewById(R.id.teacher_txv);
				TextView mRemarksTxt = (TextView) mPTMview.findViewById(R.id.remarks_txt);
				TextView mRematksVal = (TextView) mPTMview.findViewById(R.id.rematks_val);
				TextView mParetSuggetionTxt = (TextView) mPTMview.findViewById(R.id.parent_suggetions_txt);
				TextView mParetSuggetionVal = (TextView) mPTMview.findViewById(R.id.parent_suggetions_val);
				TextView mAttStatusTxt = (TextView) mPTMview.findViewById(R.id.attendnce_status_txt);
				TextView mAttstatusVal = (TextView) mPTMview.findViewById(R.id.attendnce_status_val);
				TextView mAttendiedParentTxt = (TextView) mPTMview.findViewById(R.id.attended_Parent_txt);
				TextView mAttendiedParentVal = (TextView) mPTMview.findViewById(R.id.attended_Parent_val);
				TextView mSlotDetailsTxt = (TextView) mPTMview.findViewById(R.id.slot_details_txt);
				TextView mSlotdetailsVal = (TextView) mPTMview.findViewById(R.id.slot_details_val);
				mTeacherNameTxt.setText(ptmRemarksDataModel.getRemarksGivenByTxt());
				// -1 marks a meeting the parent did not attend
				if (ptmRemarksDataModel.getAttendedParentType() == -1) {
					mRemarksTxt.setText("Absent Remarks : ");
					mRematksVal.setText(ptmRemarksDataModel.getStaffRemarks());
					mParetSuggetionTxt.setVisibility(View.GONE);
					mParetSuggetionVal.setVisibility(View.GONE);
					mAttendiedParentTxt.setVisibility(View.GONE);
					mAttendiedParentVal.setVisibility(View.GONE);
					mAttstatusVal.setText("Absent");
				} else {
					mRemarksTxt.setText("Remarks : ");
					mRematksVal.setText(ptmRemarksDataModel.getStaffRemarks());
					mParetSuggetionTxt.setVisibility(View.VISIBLE);
					mParetSuggetionVal.setVisibility(View.VISIBLE);
					mAttendiedParentTxt.setVisibility(View.VISIBLE);
					mAttendiedParentVal.setVisibility(View.VISIBLE);
					mParetSuggetionVal.setText(ptmRemarksDataModel.getParentSuggestions());
					mAttstatusVal.setText("Present");
					mAttendiedParentVal.setText(ptmRemarksDataModel.getAttendedParent());

				}
				// An empty slot string hides both the slot label and its value; any other string
				// is shown in the value view.
				String s = ptmRemarksDataModel.getSlotDetails();
				if (s.equals("") || s.length() <= 0) {
					mSlotDetailsTxt.setVisibility(View.GONE);
					mSlotdetailsVal.setVisibility(View.GONE);
				} else {
					mSlotDetailsTxt.setVisibility(View.VISIBLE);
					mSlotdetailsVal.setVisibility(View.VISIBLE);
					mSlotdetailsVal.setText(s);
				}
				mPtmLL.addView(mPTMview);
			}
		}
	}
}
