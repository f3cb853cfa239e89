package com.dalbenia.bharathi.model;

/**
 * A general notification (NotificationsTypeModel "General" list).
 */
public class General extends NotificationModel {
}
