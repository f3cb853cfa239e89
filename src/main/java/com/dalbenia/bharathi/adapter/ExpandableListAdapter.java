/*
 * Presents bus routes as groups and their stops as children of an expandable list. Group rows show
 * the route name in bold and child rows show the stop's pickup place, both read straight from
 * busRouteList by index. Tapping a stop passes its BusStopModel and the route's name to the
 * ExpandableListInterface callback. Each group view expands its own group as it is drawn, so
 * routes appear already open.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.ExpandableListInterface;
import com.dalbenia.bharathi.model.BusRouteModel;
import com.dalbenia.bharathi.model.BusStopModel;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<BusRouteModel> busRouteList; // header titles
    private ExpandableListInterface expandableListInterface;

    public ExpandableListAdapter(Context context, List<BusRouteModel> listDataHeader,
                                 ExpandableListInterface expandableListInterface) {
        this._context = context;
        this.busRouteList = listDataHeader;
        this.expandableListInterface = expandableListInterface;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Indexes the route first and then its stops; an index past either list throws
        // IndexOutOfBoundsException.
        return this.busRouteList.get(groupPosition)
                .getStops().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final BusStopModel childText = (BusStopModel) getChild(groupPosition, childPosition);
        final String stopName = childText.getBusPickupPlace();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expand_list_item, null);
        }

        // No holder is kept, so the label is looked up on each bind and its listener is replaced
        // each time, capturing this row's group and child positions.
        final TextView busStop = (TextView) convertView.findViewById(R.id.lblListItem);
        busStop.setTag(childText);
        busStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the child at click time from the captured positions, then takes the
                // route name from the same group index.
                BusStopModel stopModel = (BusStopModel) getChild(groupPosition, childPosition);
                expandableListInterface.onExpandListItemClickListener(stopModel, busRouteList.get(groupPosition).getBusRouteName());
            }
        });

        busStop.setText(stopName);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.busRouteList.get(groupPosition)
                .getStops().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.busRouteList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.busRouteList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = this.busRouteList.get(groupPosition).getBusRouteName();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expand_list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        // A null family with BOLD keeps the default font and only applies bold.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        // The parent is cast to ExpandableListView, so this adapter must be attached to one;
        // expanding here opens every group as its header is drawn.
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        mExpandableListView.expandGroup(groupPosition);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
