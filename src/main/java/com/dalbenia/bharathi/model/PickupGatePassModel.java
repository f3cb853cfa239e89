package com.dalbenia.bharathi.model;

/**
 * One pickup of the student today (TodayStudentGatePassesModel "TodayPickups").
 */
public class PickupGatePassModel {
}
