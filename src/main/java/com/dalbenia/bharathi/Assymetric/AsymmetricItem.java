package com.dalbenia.bharathi.Assymetric;

/**
 * An item of an asymmetric image grid (AGVRecyclerViewAdapter, e.g. ChildAdapter's ItemImage).
 * The grid reads nothing from its items but their type, so this is a marker.
 */
public interface AsymmetricItem {
}
