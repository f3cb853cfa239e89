package com.dalbenia.bharathi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of GetStudentNotifications: the student's notifications split into general, attendance and
 * transport lists. Parcelable because each notification tab receives it as the argument
 * "NOTIFICATION_MODEL" (NotificationCommonFragement).
 */
public class NotificationsTypeModel implements Parcelable {
    @SerializedName("General")
    @Expose
    private ArrayList<General> general;
    @SerializedName("Attendance")
    @Expose
    private ArrayList<Attendance> attendance;
    @SerializedName("Transport")
    @Expose
    private ArrayList<Transport> transport;

    public NotificationsTypeModel() {
    }

    /**
     * A list that was null when written is read back as null.
     */
    @SuppressWarnings("unchecked")
    protected NotificationsTypeModel(Parcel in) {
        general = in.readArrayList(General.class.getClassLoader());
        attendance = in.readArrayList(Attendance.class.getClassLoader());
        transport = in.readArrayList(Transport.class.getClassLoader());
    }

    public static final Creator<NotificationsTypeModel> CREATOR = new Creator<NotificationsTypeModel>() {
        @Override
        public NotificationsTypeModel createFromParcel(Parcel in) {
            return new NotificationsTypeModel(in);
        }

        @Override
        public NotificationsTypeModel[] newArray(int size) {
            return new NotificationsTypeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The items are Serializable, so writeList stores each of them whole.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(general);
        dest.writeList(attendance);
        dest.writeList(transport);
    }

    public ArrayList<General> getGeneral() {
        return general;
    }

    public ArrayList<Attendance> getAttendance() {
        return attendance;
    }

    public ArrayList<Transport> getTransport() {
        return transport;
    }
}
