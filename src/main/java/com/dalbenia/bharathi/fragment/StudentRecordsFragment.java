package com.dalbenia.bharathi.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.StudentRecordModelClass;
import com.dalbenia.bharathi.utils.Utility;

/**
 * A menu page listing the chosen student's records of the academic year from one request, a row
 * each: the title, then the date and the text. Its layout holds the list lst_records.
 */
public abstract class StudentRecordsFragment extends TwoLineListFragment<StudentRecordModelClass> {

    @Override
    protected int getListId() {
        return R.id.lst_records;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        load();
    }

    @Override
    protected void bindRow(StudentRecordModelClass record, TextView title, TextView details) {
        title.setText(Utility.fromHtml(text(record.getTitle())));
        String date = text(record.getDate());
        CharSequence description = Utility.fromHtml(text(record.getDescription()));
        details.setText(date.length() > 0 && description.length() > 0 ? date + "\n" + description : date + description);
    }

    /** The server's null or "null" shows as empty text. */
    private static String text(String value) {
        return (value == null || value.equalsIgnoreCase("null")) ? "" : value;
    }
}
