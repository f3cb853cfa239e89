package com.dalbenia.bharathi.model;

/**
 * One pickup of the student today (TodayStudentGatePassesModel "TodayPickups").
 * The app reads none of its fields.
 */
public class PickupGatePassModel {
}
