package com.dalbenia.bharathi.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.MenuModelClass;

import java.util.ArrayList;

public class MenuGridAdapter1 extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private Activity activity;
    private ArrayList<MenuModelClass> menus = new ArrayList<>();
    private MoveToMenu moveToMenu;
    private SharedPreferences mSharedPref;
    private int moduleIndex;

    public MenuGridAdapter1(Context context, Activity activity, ArrayList<MenuModelClass> menus, MoveToMenu moveToMenu, int moduleIndex) {
        super();
        this.context = context;
        this.activity = activity;
        this.menus = menus;
        this.moveToMenu = moveToMenu;
        this.moduleIndex = moduleIndex;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSharedPref = context.getSharedPreferences("", 0);
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int arg) {
        return null;
    }

    @Override
    public long getItemId(int arg) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View grid1, ViewGroup parent) {
        final ViewHolder viewHolder;
        View gridView;
        final int pos = position;
        if (grid1 == null) {
            viewHolder = new ViewHolder();
            gridView = inflater.inflate(R.layout.custom_grid1, null);
            viewHolder.title = (TextView) gridView.findViewById(R.id.grid_item_label);
            viewHolder.imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);
            viewHolder.mMainLL = (LinearLayout) gridView.findViewById(R.id.main_ll);
            viewHolder.mRelativeLL = (RelativeLayout) gridView.findViewById(R.id.relative_1);
            viewHolder.notificationBadgeCountTv = (TextView) gridView.findViewById(R.id.notification_badge_count_tv);
            showCount(viewHolder.notificationBadgeCountTv, menus.get(pos).getMenuName());
            viewHolder.mRelativeLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    MenuModelClass mmc = menus.get(position);
                    if (moveToMenu != null) {
                        moveToMenu.moveToMenu(mmc, moduleIndex);
                    }
                }
            });
            gridView.setTag(viewHolder);
        } else {
            gridView = grid1;
            viewHolder = (ViewHolder) gridView.getTag();
        }
        viewHolder.mRelativeLL.setTag(position);
        viewHolder.title.setText(menus.get(position).getMenuTitle());
        String iconURL = menus.get(position).getIconURL();
        if (iconURL != null && iconURL.length() > 0 && !iconURL.equalsIgnoreCase("null")) {
            Glide.with(context).load(iconURL).into(viewHolder.imageView);
        } else {
            Glide.with(context).clear(viewHolder.imageView);
            viewHolder.imageView.setImageResource(R.drawable.icon_placeholder_active3x);
        }
        return gridView;
    }

    private void showCount(final TextView notificationBadgeCountTv, String menuName) {
        menuName = menuName.toLowerCase();
        if (menuName.equalsIgnoreCase("announcements")) {
            int announcementCount = mSharedPref.getInt("Announcement", 0);
            if (announcementCount > 0) {
                notificationBadgeCountTv.setVisibility(View.VISIBLE);
                notificationBadgeCountTv.setText(String.valueOf(announcementCount));
            } else {
                notificationBadgeCountTv.setVisibility(View.GONE);
            }
            return;
        } else if (menuName.equalsIgnoreCase("classdiary")) {
            int diaryCount = mSharedPref.getInt("Diary", 0);
            if (diaryCount > 0) {
                notificationBadgeCountTv.setVisibility(View.VISIBLE);
                notificationBadgeCountTv.setText(String.valueOf(diaryCount));
            } else {
                notificationBadgeCountTv.setVisibility(View.GONE);
            }
            return;
        } else if (menuName.equalsIgnoreCase("gallery")) {
            int eventsCount = mSharedPref.getInt("Event", 0);
            if (eventsCount > 0) {
                notificationBadgeCountTv.setVisibility(View.VISIBLE);
                notificationBadgeCountTv.setText(String.valueOf(eventsCount));
            } else {
                notificationBadgeCountTv.setVisibility(View.GONE);
            }
            return;
        } else if (menuName.equalsIgnoreCase("messages")) {
            int messagesCount = mSharedPref.getInt("Message", 0);
            if (messagesCount > 0) {
                notificationBadgeCountTv.setVisibility(View.VISIBLE);
                notificationBadgeCountTv.setText(String.valueOf(messagesCount));
            } else {
                notificationBadgeCountTv.setVisibility(View.GONE);
            }
            return;
        } else if (menuName.equalsIgnoreCase("assignments")) {
            int assingedCount = mSharedPref.getInt("Assignments", 0);
            if (assingedCount > 0) {
                notificationBadgeCountTv.setVisibility(View.VISIBLE);
                notificationBadgeCountTv.setText(String.valueOf(assingedCount));
            } else {
                notificationBadgeCountTv.setVisibility(View.GONE);
            }
            return;
        } else if (menuName.equalsIgnoreCase("chat")) {
            int unreadStudentWallCount = mSharedPref.getInt("UnreadStudentWallCount", 0);
            if (unreadStudentWallCount > 0) {
                notificationBadgeCountTv.setVisibility(View.VISIBLE);
                notificationBadgeCountTv.setText(unreadStudentWallCount + "");
            }
            return;
        } else if (menuName.equalsIgnoreCase("conversations")) {
            int unreadStudentWallCount = mSharedPref.getInt("UnreadStudentWallCount", 0);
            if (unreadStudentWallCount > 0) {
                notificationBadgeCountTv.setVisibility(View.VISIBLE);
                notificationBadgeCountTv.setText(unreadStudentWallCount + "");
            }
            return;
        }
    }

    public interface MoveToMenu {
        void moveToMenu(MenuModelClass model, int index);
    }

    public static class ViewHolder {
        TextView title, notificationBadgeCountTv;
        ImageView imageView;
        LinearLayout mMainLL;
        RelativeLayout mRelativeLL;
    }
}
