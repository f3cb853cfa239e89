/*
 * Feeds a list of modules into a list view, one row per module: each row shows the module title in
 * a bold font and a nested grid filled from that module's menus. getView inflates a row once,
 * caches its child views in a ViewHolder stored as the row's tag, and reuses them on later binds.
 * Each bind sets the title and attaches a fresh MenuGridAdapter built from the context, activity
 * and MoveToMenu callback given to the constructor.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.MoveToMenu;
import com.dalbenia.bharathi.model.ModuleModelClass;
import com.dalbenia.bharathi.utils.MyGridView;

import java.util.ArrayList;

public class ModuleAdapter extends BaseAdapter {

    private Context context;
    private Activity activity;
    private ArrayList<ModuleModelClass> modules ;
    private LayoutInflater inflater;
    private MoveToMenu moveToMenu;
    private Typeface fontMuseo;

    public ModuleAdapter(Context context, Activity activity, ArrayList<ModuleModelClass> modules, MoveToMenu moveToMenu) {
        this.context = context;
        this.activity = activity;
        this.modules = modules;
        this.moveToMenu = moveToMenu;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once per adapter from the app assets, so every row shares one Typeface rather
        // than reading the font file on each bind.
        fontMuseo = Typeface.createFromAsset(context.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if (modules == null) {
            return 0;
        } else {
            return modules.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null view means no recycled row is available. Otherwise the holder is read back from
        // the tag, which skips the findViewById lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_menu, null);

            viewHolder.title = (TextView) view.findViewById(R.id.txv_heading);
            viewHolder.mMenus = (MyGridView) view.findViewById(R.id.grd_menus);
            viewHolder.mMainLL = (LinearLayout)view.findViewById(R.id.ll_main);

            // The font does not depend on the item, so it is applied only when the row is first
            // inflated.
            viewHolder.title.setTypeface( fontMuseo,Typeface.BOLD);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view .getTag();
        }

        ModuleModelClass moduleModelClass = modules.get(position);

        viewHolder.title.setText(moduleModelClass.getModule());

        // A new grid adapter is built on every bind because a recycled row may still hold another
        // module's menus.
        MenuGridAdapter adapter = new MenuGridAdapter(context, activity, moduleModelClass.getMenus(), moveToMenu);
        viewHolder.mMenus.setAdapter(adapter);

        return view;
    }


    /**
     * Caches references to a row's child views so recycled rows need no lookups.
     */
    private class ViewHolder {
        MyGridView mMenus;
        TextView title;
        LinearLayout mMainLL;
    }
}
