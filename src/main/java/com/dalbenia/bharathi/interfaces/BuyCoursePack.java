/*
 * Callback for a screen reacting when a course pack is chosen for purchase.
 */
package com.dalbenia.bharathi.interfaces;

import com.dalbenia.bharathi.model.DesignMateCoursePacksModel;

public interface BuyCoursePack {
    void buyCoursePack(DesignMateCoursePacksModel modelClass);
}
