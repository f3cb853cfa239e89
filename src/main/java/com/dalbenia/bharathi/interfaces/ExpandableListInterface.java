/*
 * Callback for a tapped bus stop route together with its departure time.
 */
package com.dalbenia.bharathi.interfaces;

import com.dalbenia.bharathi.model.BusStopModel;

public interface ExpandableListInterface {
    void onExpandListItemClickListener(BusStopModel route, String departureTime);
}
