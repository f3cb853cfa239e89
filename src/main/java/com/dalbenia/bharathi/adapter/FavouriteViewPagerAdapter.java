/*
 * Pages a list of favourite menus in a ViewPager, four menus to a page. getCount rounds the item
 * count up to whole pages. instantiateItem inflates a page and fills its row with up to four
 * evenly weighted cells taken from the slice that starts at position times four. Each cell keeps
 * its MenuModelClass in a tag, and a tap hands it to the MoveToMenu callback when one was given.
 * Pages are built afresh each time and removed again in destroyItem.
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
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.MoveToMenu;
import com.dalbenia.bharathi.model.MenuModelClass;

import java.util.ArrayList;

public class FavouriteViewPagerAdapter extends PagerAdapter {
    private Context context;
    private Activity activity;
    private ArrayList<MenuModelClass> favouriteMenus = new ArrayList<>();
    private LayoutInflater inflater;
    private SharedPreferences mSharedPref;
    private MoveToMenu moveToMenu;

    public FavouriteViewPagerAdapter(Context context, Activity activity, ArrayList<MenuModelClass> favouriteMenus,
                                     MoveToMenu moveToMenu) {
        this.context = context;
        this.activity = activity;
        this.favouriteMenus = favouriteMenus;
        this.moveToMenu = moveToMenu;
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Ceiling of size over four: 10 menus give 2 full pages plus 1 for the remainder, so 3; 8
        // menus give exactly 2; an empty list gives 0.
        int count = (favouriteMenus.size()) / 4;
        if ((favouriteMenus.size()) % 4 > 0) {
            count = count + 1;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated root itself, so the root of item_favourite_menu must be
        // a LinearLayout or this cast throws.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ViewHolder mViewHolder = new ViewHolder();

        View mLinearLayout;

        mLinearLayout = inflater.inflate(R.layout.item_favourite_menu, container, false);
        mViewHolder.mMainMenuLL = (LinearLayout) mLinearLayout.findViewById(R.id.ll_main_menu);

        // Page 2 starts at index 8; with 10 menus the loop stops at index 10 after two cells,
        // leaving the last page short.
        int pos = position * 4;
        int counter = 0;
        int gridSize = 4;
        while (counter < gridSize && pos < favouriteMenus.size()) {
            LinearLayout gridLayout = (LinearLayout) inflater.inflate(R.layout.grid_item_favourite_menu, container, false);
            // Zero width with weight 1 splits the row evenly among the cells present, so on a page
            // with two cells each takes half the width.
            gridLayout.setLayoutParams(new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            ImageView gridImage = gridLayout.findViewById(R.id.grid_item_image);
            TextView gridText = gridLayout.findViewById(R.id.grid_item_label);
            LinearLayout gridMainLayout = gridLayout.findViewById(R.id.ll_main);
            // pos is not final and changes as the loop runs, so the item travels to the click
            // handler in the tag instead of being captured.
            gridMainLayout.setTag(favouriteMenus.get(pos));
            gridMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuModelClass item = (MenuModelClass) view.getTag();
                    if (moveToMenu != null) {
                        moveToMenu.moveToMenu(item);
                    }
                }
            });
            gridText.setText(favouriteMenus.get(pos).getMenuTitle());

            String menuImage = favouriteMenus.get(pos).getIconURL();
            // A null or empty URL, or the text "null", gets the placeholder drawable instead of a
            // Glide load.
            if ((menuImage != null) && (menuImage.length() > 0) && !menuImage.equalsIgnoreCase("null")) {
                Glide.with(context)
                        .load(menuImage)
                        .into(gridImage);
            } else {
                gridImage.setImageResource(R.drawable.noimage);
            }
            mViewHolder.mMainMenuLL.addView(gridLayout);
            pos++;
            counter++;
        }
        ((ViewPager) container).addView(mLinearLayout);
        // PagerAdapter requires the page to be added to the container before it is returned; this
        // same view is the key later passed to isViewFromObject and destroyItem.
        return mLinearLayout;
    }

    /**
     * Removes the page inflated in instantiateItem; the container must be the ViewPager and the
     * object a LinearLayout for these casts to succeed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

    public static class ViewHolder {
        LinearLayout mMainMenuLL;
    }
}
