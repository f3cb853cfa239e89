/*
 * Lays out favourite menu entries as ViewPager pages of three, each page a single row of
 * equal-width cells. getCount derives the page count from the list size, and instantiateItem maps
 * a page index to the slice of the list starting at position * 3, inflating one cell per entry
 * into the page's row. Each cell's click area carries its MenuModelClass as a tag, so the click
 * handler reads the entry back from the view and passes it to the MoveToMenu callback when one was
 * supplied.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.MoveToMenu;
import com.dalbenia.bharathi.model.MenuModelClass;

import java.util.ArrayList;

public class FavouriteViewPagerGrid extends PagerAdapter {

	private Context context;
	private Activity activity;
	private SharedPreferences mSharedPref;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with the caller's list reference, so pages read the
	 * caller's list directly.
	 */
	private ArrayList<MenuModelClass> favouriteMenus = new ArrayList<MenuModelClass>();
	private MoveToMenu moveToMenu;

	public FavouriteViewPagerGrid(Context context, Activity activity,
			ArrayList<MenuModelClass> favouriteMenus, MoveToMenu moveToMenu) {

		this.context = context;
		this.activity = activity;
		this.favouriteMenus = favouriteMenus;
		this.moveToMenu = moveToMenu;
		mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Rounds up so a partly filled last page still counts: 7 entries give 7 / 3 = 2 with
		// remainder 1, so 3 pages; 6 entries give 2 pages and an empty list gives 0.
		int count = favouriteMenus.size() / 3;
		int remainder = favouriteMenus.size() % 3;
		if (remainder > 0) {
			count = count + 1;
		}
		return count;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key object for a page is the page view returned by instantiateItem, so a page
		// matches only its own view.
		return arg0 == ((LinearLayout) arg1);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		ViewHolder holder = new ViewHolder();

		View v = inflater.inflate(R.layout.favourite_menu1_layout, container,
				false);
		holder.mMainMenuLL = (LinearLayout) v.findViewById(R.id.ll_main_menu);

		// Index of the first entry on this page; page 2 starts at entry 6.
		int pos = position * 3;

		// Stops after three cells or at the end of the list, so with 7 entries page 2 gets a
		// single cell.
		for (int i = 0; i < 3 && pos < favouriteMenus.size(); i++, pos++) {

			LinearLayout linearlayout_Column = (LinearLayout) inflater.inflate(
					R.layout.grid_item_favourite_menu1, container, false);
			// Zero width with weight 1 splits the row's width among the cells actually added to
			// it.
			linearlayout_Column.setLayoutParams(new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

			final ImageView iv_item = (ImageView) linearlayout_Column
					.findViewById(R.id.grid_item_image);
			TextView txv_Label = (TextView) linearlayout_Column
					.findViewById(R.id.grid_item_label);

			RelativeLayout holderRelative = (RelativeLayout) linearlayout_Column
					.findViewById(R.id.relative_1);

			// The entry is stored on the view because pos keeps changing in this loop; the
			// listener reads it back from the clicked view instead.
			holderRelative.setTag(favouriteMenus.get(pos));

			holderRelative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MenuModelClass menu = (MenuModelClass) v.getTag();
					if (moveToMenu != null) {
						moveToMenu.moveToMenu(menu);
					}
				}
			});
			txv_Label.setText(favouriteMenus.get(pos).getMenuTitle());

			String iconName = favouriteMenus.get(pos).getIconURL();

			// A null, empty or literal "null" icon value falls back to the noimage drawable
			// instead of a Glide load.
			if (iconName != null && iconName.length() > 0
					&& !iconName.equalsIgnoreCase("null")) {
				Glide.with(context).load(iconName).into(iv_item);
			}
			else
			{
				iv_item.setImageResource(R.drawable.noimage);
			}

			holder.mMainMenuLL.addView(linearlayout_Column);
		}

		((ViewPager) container).addView(v);
		// The page view, already added to the pager, is returned as the key that isViewFromObject
		// and destroyItem receive.
		return v;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((LinearLayout) object);
	}

	/**
	 * A new holder is made for every page and only keeps the row that cells are added to; it is
	 * not reused across pages.
	 */
	public static class ViewHolder {
		LinearLayout mMainMenuLL;
	}

}
