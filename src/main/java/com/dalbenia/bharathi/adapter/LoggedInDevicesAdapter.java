/*
 * Lists the devices an account is logged in on, each row showing the device model and last login
 * as HTML-formatted text plus a delete icon. Deleting is passed to the LoggedInDevices callback
 * given to the constructor, which receives the tapped row's model. The adapter does not change its
 * own list. The delete icon's tag is updated on every bind, and the one listener per inflated row
 * reads it at tap time, so recycled rows delete the device they currently show.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.LoggedInDevicesModel;

import java.util.ArrayList;

public class LoggedInDevicesAdapter extends BaseAdapter {

    private static final String TAG = LoggedInDevicesAdapter.class.getName();
    private Context mContext;
    private ArrayList<LoggedInDevicesModel> devices = new ArrayList<>();
    private LayoutInflater inflater;
    private Typeface fontMuseo;
    /**
     * Receives delete requests. It may be null, in which case tapping delete does nothing.
     */
    private LoggedInDevices loggedInDevice;

    public LoggedInDevicesAdapter(Context context, ArrayList<LoggedInDevicesModel> models, LoggedInDevices loggedInDevice) {
        mContext = context;
        devices = models;
        this.loggedInDevice = loggedInDevice;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public int getCount() {
        // A null device list shows as empty.
        if (devices == null)
            return 0;
        else
            return devices.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parentView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_loggedin_devices, null);
            holder.mDeviceModel = (TextView) convertView.findViewById(R.id.txv_name);
            holder.mLastLoggedIn = (TextView) convertView.findViewById(R.id.txv_class);
            holder.mDelete = (ImageView) convertView.findViewById(R.id.img_profile_pic);

            holder.mDeviceModel.setTypeface(fontMuseo);
            holder.mLastLoggedIn.setTypeface(fontMuseo);
            // Set once per inflated row. The model comes from the view's tag at tap time, not from
            // the position captured here.
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggedInDevicesModel model = (LoggedInDevicesModel) v.getTag();
                    if (loggedInDevice != null)
                        loggedInDevice.deleteDevice(model);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoggedInDevicesModel model = devices.get(pos);
        // Must be refreshed on each bind so the delete icon targets this position's device after
        // recycling.
        holder.mDelete.setTag(model);
        // Both fields are parsed as HTML, so markup such as <b> in the model text is rendered
        // rather than shown literally.
        holder.mDeviceModel.setText(Html.fromHtml(model.getDeviceModel()));
        holder.mLastLoggedIn.setText(Html.fromHtml(model.getLastLoggedIn()));
        return convertView;
    }

    public static class ViewHolder {
        TextView mDeviceModel, mLastLoggedIn;
        ImageView mDelete;
    }

    /**
     * Implemented by the screen that owns the list, which performs the actual removal and any list
     * refresh.
     */
    public interface LoggedInDevices {
        void deleteDevice(LoggedInDevicesModel model);
    }

}
