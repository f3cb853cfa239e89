/*
 * Binds group conversation cards in a RecyclerView: each row shows the group name, post count,
 * creator, an optional staff post count, a rotating icon and a notification switch. During binding
 * the model is stored in the tags of both the card and the switch, and the holder's listeners read
 * it from there to report a card tap or a switch change to the GroupConversationListener. A
 * per-holder isBinding flag keeps programmatic switch updates apart from user changes.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.GroupConversationListener;
import com.dalbenia.bharathi.model.GroupsConversationModel;

import java.util.ArrayList;

public class ConversationRecyclerAdapter extends RecyclerView.Adapter<ConversationRecyclerAdapter.MyViewHolder> {

    private ArrayList<GroupsConversationModel> GroupsConversationModelsList;
    private Context context;
    private GroupConversationListener listener;
    /**
     * Fixed icon URLs picked by row position, cycling through all eight entries.
     */
    String[] imgList = {"https://assets.example/lms_assets/img1/Search%20Results%207@3x.png",
            "https://assets.example/lms_assets/img1/Search%20Results%206.png",
            "https://assets.example/lms_assets/img1/Bookmark%201.png",
            "https://assets.example/lms_assets/img1/Search%20Results%205@3x.png",
    "https://assets.example/lms_assets/img1/Search%20Results%204@3x.png",
    "https://assets.example/lms_assets/img1/Search%20Results%203@3x.png",
    "https://assets.example/lms_assets/img1/Search%20Results%202@3x.png",
            "https://assets.example/lms_assets/img1/Search%20Results%201@3x.png"
    }; // 8

    public ConversationRecyclerAdapter(Context context, ArrayList<GroupsConversationModel> GroupsConversationModelsList, GroupConversationListener listener) {
        this.context = context;
        this.GroupsConversationModelsList = GroupsConversationModelsList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.groups_conversation_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GroupsConversationModel model = GroupsConversationModelsList.get(position);
        holder.mGroupNameTv.setText(model.getGroupName());
        // The post count is shown as "<n> Posts"; the staff count line is hidden unless the count
        // is above zero.
        holder.mNumOfPostsTv.setText(model.getNoOfPosts()+" Posts");
        holder.mCreatedByUserNameTv.setText(model.getCreatedByUserName());
        if(model.getNoOfStaffPosts() > 0) {
            holder.mNoOfStaffPosts.setText(model.getNoOfStaffPosts() + " Staff Posts");
            holder.mNoOfStaffPosts.setVisibility(View.VISIBLE);
        } else {
            holder.mNoOfStaffPosts.setVisibility(View.GONE);
        }

        // Positions past the array wrap around: position 10 gives 10 % 8 = 2, the third URL;
        // smaller positions index directly.
        int index = position;
        if (index >= imgList.length){
            index = index % imgList.length;
        }

        String imageUrl = imgList[index];
        if (null != imageUrl && imageUrl.length() > 0 && !imageUrl.equalsIgnoreCase("null")) {
                // Icons are scaled to 65 by 65 and given 10-pixel rounded corners before display.
                Glide.with(context)
                        .load(imageUrl)
                        .apply(new RequestOptions().override(65, 65)
                                .transform(new RoundedCorners(10)))
                        .into(holder.mSubIcon);

        } else
            holder.mSubIcon.setImageResource(R.drawable.noimage);

        // This runs before the tag is updated, so the listener ignores switch changes made while
        // binding.
        holder.isBinding = true;
        // setChecked fires the change listener at once, so without the flag each bind would be
        // reported as a user change carrying the previous model's tag.
        holder.notiSwitch.setChecked(model.isNotificationEnabled());
        holder.isBinding = false;
        // Tags are set after the switch update so later taps and toggles resolve to the model this
        // holder now shows.
        holder.mGroupCv.setTag(model);
        holder.notiSwitch.setTag(model);
    }

    @Override
    public int getItemCount() {
        return GroupsConversationModelsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mSubIcon;
        private TextView mGroupNameTv, mNumOfPostsTv, mNoOfMembersTv, mCreatedByUserNameTv, mNoOfStaffPosts;
        private CardView mGroupCv;
        private Switch notiSwitch;
        private boolean isBinding;

        public MyViewHolder(View view) {
            super(view);
            mSubIcon = view.findViewById(R.id.sub_img);
            mCreatedByUserNameTv = view.findViewById(R.id.txv_created_by);
            mGroupNameTv = view.findViewById(R.id.txv_group_name);
            mNumOfPostsTv = view.findViewById(R.id.txv_no_of_posts);
            mNoOfStaffPosts = view.findViewById(R.id.txv_no_of_staff_posts);
            mNoOfMembersTv = view.findViewById(R.id.txv_no_of_members);
            mGroupCv = view.findViewById(R.id.group_cv);
            notiSwitch = view.findViewById(R.id.switch_notification);
            notiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Skips callbacks caused by onBindViewHolder; only user toggles reach the
                    // listener, with true marking a switch event and isChecked as the new state.
                    if (isBinding) {
                        return;
                    }
                    GroupsConversationModel model = (GroupsConversationModel) buttonView.getTag();
                    listener.groupOnItemClick(model, true, isChecked);
                }
            });
            mGroupCv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Card taps pass false for both the switch flag and its state, unlike the switch
            // listener, which passes true and the new state.
            GroupsConversationModel model = (GroupsConversationModel) v.getTag();
            listener.groupOnItemClick(model, false, false);
        }
    }
}
