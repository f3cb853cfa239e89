package com.dalbenia.bharathi.model;

/**
 * One stop of a bus route (ExpandableListAdapter's children): the stop's place and times with its
 * route's bus, driver and teachers in charge, as TransportModelClass holds them.
 */
public class BusStopModel extends TransportModelClass {
}
