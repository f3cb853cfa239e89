/*
 * Callback passing a kit's amount, quantity and model when buying it.
 */
package com.dalbenia.bharathi.interfaces;

import com.dalbenia.bharathi.model.KitWiseModelClass;

public interface BuyKits {
    void buyKit(int kitAmount, int quantity, KitWiseModelClass kitWiseModelClass);
}
