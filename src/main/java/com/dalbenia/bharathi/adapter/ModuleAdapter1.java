/*
 * Lists modules as rows, each with a title and a nested grid of that module's menus. Each grid
 * gets one of five gradient backgrounds, picked by cycling on the row position. getView inflates
 * list_item_menu1 once per row and caches its views in a ViewHolder tag. Every bind then sets the
 * gradient, the title and a new MenuGridAdapter1, which also receives the row position and the
 * MoveToMenu callback passed to the constructor.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.ModuleModelClass;
import com.dalbenia.bharathi.utils.MyGridView;

import java.util.ArrayList;

public class ModuleAdapter1 extends BaseAdapter {

    private Context context;
    private Activity activity;
    private ArrayList<ModuleModelClass> modules ;
    private LayoutInflater inflater;
    private MenuGridAdapter1.MoveToMenu moveToMenu;
    /**
     * Number of gradients, cached once and used as the modulus when picking a row's background.
     */
    private int size;

    /**
     * Row 0 uses the first entry and row 4 the fifth. Later rows wrap around to the start.
     */
    private int bgs[] = { R.drawable.bg_gradient1,
                            R.drawable.bg_gradient2,
                            R.drawable.bg_gradient3,
                            R.drawable.bg_gradient4,
                            R.drawable.bg_gradient5,
    };

    public ModuleAdapter1 (Context context, Activity activity, ArrayList<ModuleModelClass> modules, MenuGridAdapter1.MoveToMenu moveToMenu) {
        this.context = context;
        this.activity = activity;
        this.modules = modules;
        this.moveToMenu = moveToMenu;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        size = bgs.length;
    }

    @Override
    public int getCount() {
        // A null module list yields zero rows instead of failing.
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
        // Rows are inflated only when nothing is recycled, and the holder is kept as the view tag
        // for reuse.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_menu1, null);

            viewHolder.title = (TextView) view.findViewById(R.id.txv_heading);
            viewHolder.mMenus = (MyGridView) view.findViewById(R.id.grd_menus);


            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view .getTag();
        }

        // cycle through the background gradients
        int mBackgroundResourceId = position;
        // Positions 0 to 4 index the array directly. For example, position 7 becomes 7 % 5 = 2,
        // which is bg_gradient3. The background is set on every bind so a recycled row never keeps
        // an old gradient.
        if (position >= size) {
            mBackgroundResourceId = position % (size);
        }
        viewHolder.mMenus.setBackgroundResource(bgs[mBackgroundResourceId]);

        ModuleModelClass moduleModelClass = modules.get(position);

        viewHolder.title.setText(moduleModelClass.getModule());

        // The row position is handed to the grid adapter together with the menus and callback.
        MenuGridAdapter1 adapter = new MenuGridAdapter1(context, activity, moduleModelClass.getMenus(), moveToMenu, position);
        viewHolder.mMenus.setAdapter(adapter);

        return view;
    }


    private class ViewHolder {
        MyGridView mMenus;
        TextView title;

    }
}
