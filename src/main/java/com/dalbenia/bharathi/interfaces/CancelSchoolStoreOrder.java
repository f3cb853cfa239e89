/*
 * Callback asking to cancel a store order by ID with a status.
 */
package com.dalbenia.bharathi.interfaces;

public interface CancelSchoolStoreOrder {
    void cancelSchoolStoreOrder(int ordersid, String orderStatus);
}
