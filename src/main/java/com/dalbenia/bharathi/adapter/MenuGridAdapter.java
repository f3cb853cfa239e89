package com.dalbenia.bharathi.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.MoveToMenu;
import com.dalbenia.bharathi.model.MenuModelClass;

import java.util.ArrayList;

public class MenuGridAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	private Context context;
	private Activity activity;
	private ArrayList<MenuModelClass> menus;
	private MoveToMenu moveToMenu;
	private Typeface fontMuseo;
	SharedPreferences mSharedPref;

	public MenuGridAdapter(Context context, Activity activity, ArrayList<MenuModelClass> menus, MoveToMenu moveToMenu) {
		super();
		this.context = context;
		this.activity = activity;
		this.menus = menus;
		this.moveToMenu = moveToMenu;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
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
	public View getView(final int pos, View grid1, ViewGroup parent) {
		final ViewHolder viewHolder;
		View gridView;
		final int position = pos;
		if (grid1 == null) {
			viewHolder = new ViewHolder();
			gridView = inflater.inflate(R.layout.custom_grid, null);
			viewHolder.title = (TextView) gridView.findViewById(R.id.grid_item_label);
			viewHolder.imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);
			viewHolder.mMainLL = (RelativeLayout) gridView.findViewById(R.id.main_ll);
			viewHolder.notificationBadgeCountTv = (TextView) gridView.findViewById(R.id.notification_badge_count_tv);
			showCount(viewHolder.notificationBadgeCountTv, menus.get(position).getMenuName());
			viewHolder.title.setTypeface(fontMuseo);
			viewHolder.mMainLL.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MenuModelClass responseMenu = (MenuModelClass) v.getTag();
					if (moveToMenu != null) {
						moveToMenu.moveToMenu(responseMenu);
					}
				}
			});
			gridView.setTag(viewHolder);
		} else {
			gridView = grid1;
			viewHolder = (ViewHolder) gridView.getTag();
		}
		viewHolder.mMainLL.setTag(menus.get(position));
		viewHolder.title.setText(menus.get(position).getMenuTitle());
		String iconURL = menus.get(position).getIconURL();
		if (iconURL != null && iconURL.length() > 0 && !iconURL.equalsIgnoreCase("null")) {
			Glide.with(context).load(iconURL).into(viewHolder.imageView);
		} else {
			Glide.with(context).clear(viewHolder.imageView);
			viewHolder.imageView.setImageResource(R.drawable.noimage);
		}
		return gridView;
	}

	private void showCount(final TextView notificationBadgeCountTv, String menuName) {
		menuName = menuName.toLowerCase();
		if (menuName.equalsIgnoreCase("announcements")) {
			int announcementCount = mSharedPref.getInt("Announcement", 0);
			if (announcementCount > 0 ){
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(announcementCount+"");
			}
			else{
				notificationBadgeCountTv.setVisibility(View.GONE);
			}
			return;
		}else if (menuName.equalsIgnoreCase("classdiary")) {
			int diaryCount = mSharedPref.getInt("Diary", 0);
			if (diaryCount > 0 ){
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(diaryCount+"");
			}
			else{
				notificationBadgeCountTv.setVisibility(View.GONE);
			}
			return;
		}else if (menuName.equalsIgnoreCase("gallery")) {
			int eventsCount = mSharedPref.getInt("Event", 0);
			if (eventsCount > 0 ){
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(eventsCount+"");
			}
			else{
				notificationBadgeCountTv.setVisibility(View.GONE);
			}
			return;
		}else if (menuName.equalsIgnoreCase("messages")) {
			int messagesCount = mSharedPref.getInt("Message", 0);
			if (messagesCount > 0 ){
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(messagesCount+"");
			}
			else{
				notificationBadgeCountTv.setVisibility(View.GONE);
			}
			return;
		}else if (menuName.equalsIgnoreCase("assignments")) {
			int assingedCount = mSharedPref.getInt("Assignments", 0);
			if (assingedCount > 0 ){
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(assingedCount+"");
			}
			else{
				notificationBadgeCountTv.setVisibility(View.GONE);
			}
			return;
		}else if (menuName.equalsIgnoreCase("chat")) {
			int unreadStudentWallCount = mSharedPref.getInt("UnreadStudentWallCount", 0);
			if (unreadStudentWallCount > 0 ){
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(unreadStudentWallCount+"");
			}
			return;
		}else if (menuName.equalsIgnoreCase("conversations")) {
			int unreadStudentWallCount = mSharedPref.getInt("UnreadStudentWallCount", 0);
			if (unreadStudentWallCount > 0 ){
				notificationBadgeCountTv.setVisibility(View.VISIBLE);
				notificationBadgeCountTv.setText(unreadStudentWallCount+"");
			}
			return;
		}
	}

	public static class ViewHolder {
		TextView title, notificationBadgeCountTv;
		ImageView imageView;
		RelativeLayout mMainLL;
	}
}
