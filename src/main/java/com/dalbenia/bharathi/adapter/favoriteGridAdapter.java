/*
 * Fills a grid of menu tiles from MenuModelClass items, each tile showing a title and an icon.
 * Glide loads the icon from the item's URL; otherwise the noimage drawable is shown. Tapping a
 * tile's relative layout passes that tile's item to the MoveToMenu callback given to the
 * constructor. The item travels as the layout's tag, which getView rewrites on every call so
 * recycled tiles report their current item.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.MoveToMenu;
import com.dalbenia.bharathi.model.MenuModelClass;

import java.util.ArrayList;

public class favoriteGridAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    private Context context;
    private Typeface fontMuseo;
    /**
     * Receives the tapped tile's item; may be null, in which case taps do nothing.
     */
    private MoveToMenu moveToMenu;
    private Activity activity;
    private ArrayList<MenuModelClass> menus = new ArrayList<MenuModelClass>();
    SharedPreferences mSharedPref;
    public static int position1;

    public favoriteGridAdapter(Context context, Activity activity,
                               ArrayList<MenuModelClass> menus
            , MoveToMenu mTo) {

        this.context = context;
        this.activity = activity;
        this.moveToMenu = mTo;
        this.menus = menus;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(
                context.getAssets(), "museo_sans_500.ttf");

    }

    @Override
    public int getCount() {
        return menus.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = inflater.inflate(R.layout.grid_item_favourite_menu1, null);
            holder.title = itemView.findViewById(R.id.grid_item_label);
            holder.imageView = itemView.findViewById(R.id.grid_item_image);
            holder.mMainLL = itemView.findViewById(R.id.ll_main);
            holder.mRelativeLL = itemView.findViewById(R.id.relative_1);
            // Attached once per inflated tile; it reads the item from the tag instead of capturing
            // a position.
            holder.mRelativeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuModelClass item = (MenuModelClass) view.getTag();
                    // Skips the callback when none was supplied.
                    if (moveToMenu != null)
                        moveToMenu.moveToMenu(item);
                }
            });
            itemView.setTag(holder);
        } else {
            // A recycled tile keeps the holder and listener it was created with.
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }
        // Must run on every call so the shared listener passes the item now shown in this tile.
        holder.mRelativeLL.setTag(menus.get(position));

        holder.title.setText(menus.get(position).getMenuTitle());
        String imageurl = menus.get(position).getIconURL();
        // A null, empty or "null" URL shows the noimage drawable instead of starting a Glide load.
        if (imageurl != null && !(imageurl.length() <= 0) && !imageurl.equalsIgnoreCase("null"))
            Glide.with(context).load(imageurl).into(holder.imageView);
        else
            holder.imageView.setImageResource(R.drawable.noimage);

        return itemView;

    }

    public static class ViewHolder {
        TextView title;
        ImageView imageView;
        LinearLayout mMainLL;
        RelativeLayout mRelativeLL;
    }
}
