/*
 * Callback carrying a note's ID and date for edit or delete.
 */
package com.dalbenia.bharathi.interfaces;

public interface EditDeleteNote {
    void editDeleteNote(int noteID, String noteDate);
}
