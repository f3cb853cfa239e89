/*
 * Shows gate passes as cards with the student's name and photo, approval state, exit time, reason,
 * pass id, companion, contact number and date. A tap on a card's clickable view hands that card's
 * gate pass model, kept in the view's tag, to the GatePassListener passed in. updateList swaps in
 * a new list and redraws every card.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.GatePassListener;
import com.dalbenia.bharathi.model.StudentGatePassModel;
import com.dalbenia.bharathi.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GatePassRecyclerViewAdapter extends RecyclerView.Adapter<GatePassRecyclerViewAdapter.MyViewHolder> {

    private ArrayList<StudentGatePassModel> gatePassList;
    Context mContext;
    GatePassListener listener;

    public GatePassRecyclerViewAdapter(Context mContext, ArrayList<StudentGatePassModel> gatePassList, GatePassListener listener) {
        this.mContext = mContext;
        this.gatePassList = gatePassList;
        this.listener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv, approveRejectTv, exitTimeTv, remarksTv, gatePassId, goingWithParentTv, contactNumberTv;
        ImageView picIv;
        public TextView mDateTimeTv, mApproveRejectTxt;
        TextView mCv;

        public MyViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            approveRejectTv = (TextView) view.findViewById(R.id.approve_reject_tv);
            exitTimeTv = (TextView) view.findViewById(R.id.exit_time);
            remarksTv = (TextView) view.findViewById(R.id.remarks_tv);
            gatePassId = (TextView) view.findViewById(R.id.gate_pass_id);
            goingWithParentTv = (TextView) view.findViewById(R.id.going_with_tv);
            contactNumberTv = (TextView) view.findViewById(R.id.contact_no_tv);
            picIv = (ImageView) view.findViewById(R.id.pic_iv);
            mDateTimeTv = (TextView) view.findViewById(R.id.date_time_tv);
            mApproveRejectTxt = view.findViewById(R.id.approve_reject_txt);
            mCv = view.findViewById(R.id.qr_tv);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gate_pass_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        StudentGatePassModel studentModel = gatePassList.get(position);
        // Joining with "" turns any value into text, so a null name shows as the word "null"
        // rather than failing.
        holder.nameTv.setText("" + studentModel.getFullName());
        // Only a value of exactly 1 counts as approved; any other value, 0 included, shows the
        // "Rejected By :" label, with the same user field in both cases.
        if (studentModel.getIsApproved() == 1) {
            holder.mApproveRejectTxt.setText("Approved By :");
            holder.approveRejectTv.setText("" + studentModel.getApprovedByUser());
        } else {
            holder.mApproveRejectTxt.setText("Rejected By :");
            holder.approveRejectTv.setText("" + studentModel.getApprovedByUser());
        }
        // A null or empty time shows the "--NA--" marker, so a recycled card never keeps another
        // pass's time.
        if (studentModel.getTime() != null && studentModel.getTime().length() > 0) {
            holder.exitTimeTv.setText("Exit Time : " + studentModel.getTime());
        } else {
            holder.exitTimeTv.setText("Exit Time : --NA--");
        }
        // The tag is refreshed on each bind so the click listener below reports the pass the card
        // shows now.
        holder.mCv.setTag(studentModel);
        holder.remarksTv.setText("" + studentModel.getReason());
        holder.gatePassId.setText("" + studentModel.getGatePassID());
        // With a parent only the relationship is shown; otherwise the companion's name comes
        // first, e.g. name "A" with relationship "Uncle" shows "A (Uncle)".
        if (studentModel.getGoingWithParent())
            holder.goingWithParentTv.setText("" + studentModel.getRelationship());
        else
            holder.goingWithParentTv.setText("" + studentModel.getName() + " (" + studentModel.getRelationship() + ")");
        holder.contactNumberTv.setText("" + studentModel.getPointOfContactNum());

        // A photo URL is loaded, rounded and cropped to 60 by 60, with the no-picture drawable on
        // error; without one the no-picture drawable itself is drawn with the same size but a
        // different rounding argument.
        if (studentModel.getStudentPhoto() != null && studentModel.getStudentPhoto().length() > 0) {
            holder.picIv.setVisibility(View.VISIBLE);
            Picasso.get().load(studentModel.getStudentPhoto()).error(R.drawable.nopicture)
                    .transform(new RoundedTransformation(60, 2)).resize(60, 60).centerCrop().into(holder.picIv);
        } else {
            Picasso.get().load(R.drawable.nopicture).error(R.drawable.nopicture)
                    .transform(new RoundedTransformation(80, 2)).resize(60, 60).centerCrop().into(holder.picIv);
        }

        holder.mDateTimeTv.setText("" + studentModel.getDate());
        // Returning false leaves the touch unconsumed, so the click listener below still fires.
        holder.mCv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        // Both listeners are set again on each bind and replace the ones from the card's previous
        // use.
        holder.mCv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onGatePassItemClick((StudentGatePassModel) view.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return gatePassList.size();
    }

    /**
     * The list passed in replaces the current one as a reference, and every card is rebound from
     * it.
     */
    public void updateList(ArrayList<StudentGatePassModel> list) {
        gatePassList = list;
        notifyDataSetChanged();
    }
}
