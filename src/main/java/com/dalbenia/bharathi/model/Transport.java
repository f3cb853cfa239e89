package com.dalbenia.bharathi.model;

/**
 * A transport notification (NotificationsTypeModel "Transport" list).
 */
public class Transport extends NotificationModel {
}
