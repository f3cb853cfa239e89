/*
 * Holds one calendar event as Gson reads it, with every field a string. There are getters for the
 * server values and setters only for the two values the calendar screen fills in afterwards. Dates
 * and flags stay as text and are not parsed here, so a caller that needs a date or a yes/no value
 * must convert the string itself.
 */
package com.dalbenia.bharathi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One calendar event or holiday (EventCalender). IsHoliday is the text "true" or "false";
 * EventCalenderFragment sets holiday ("Holiday"/"WorkingDay") and the display file name.
 */
public class CalenderModelClass {
    @SerializedName("Ids")
    @Expose
    private String ids;
    @SerializedName("Titles")
    @Expose
    private String titles;
    @SerializedName("Descriptions")
    @Expose
    private String descriptions;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("EventType")
    @Expose
    private String eventType;
    /**
     * Text, not a boolean, so a missing key leaves it null rather than "false".
     */
    @SerializedName("IsHoliday")
    @Expose
    private String isHoliday;
    @SerializedName("FileName")
    @Expose
    private String fileName;
    @SerializedName("FilePath")
    @Expose
    private String filePath;
    /**
     * Annotated like the server fields, yet its value can be replaced afterwards through
     * setDisplayFileName.
     */
    @SerializedName("DisplayFileName")
    @Expose
    private String displayFileName;
    @SerializedName("Holiday")
    @Expose
    private String holiday;

    public String getids() {
        return ids;
    }

    public String gettitles() {
        return titles;
    }

    public String getdescriptions() {
        return descriptions;
    }

    public String getdate() {
        return date;
    }

    public String getEventType() {
        return eventType;
    }

    public String getIsHoliday() {
        return isHoliday;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDisplayFileName() {
        return displayFileName;
    }

    public void setDisplayFileName(String displayFileName) {
        this.displayFileName = displayFileName;
    }

    public void setholiday(String holiday) {
        this.holiday = holiday;
    }
}
