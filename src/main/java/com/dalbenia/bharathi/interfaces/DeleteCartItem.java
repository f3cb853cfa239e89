/*
 * Callback removing a cart item identified by its list position.
 */
package com.dalbenia.bharathi.interfaces;

public interface DeleteCartItem {
    void deleteCartItem(int positions);
}
