package com.dalbenia.bharathi.model;

/**
 * An attendance notification (NotificationsTypeModel "Attendance" list).
 */
public class Attendance extends NotificationModel {
}
