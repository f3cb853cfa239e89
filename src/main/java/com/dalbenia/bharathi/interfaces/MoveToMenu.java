/*
 * Callback asking the host to navigate to the given menu entry.
 */
package com.dalbenia.bharathi.interfaces;

import com.dalbenia.bharathi.model.MenuModelClass;

public interface MoveToMenu {
    void moveToMenu(MenuModelClass menuModelClass);
}
