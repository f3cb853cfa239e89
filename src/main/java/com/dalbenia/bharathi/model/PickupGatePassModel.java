package com.dalbenia.bharathi.model;

/**
 * One pickup of the student today (TodayStudentGatePassesModel "TodayPickups").
 * The first commit's code reads none of its fields.
 */
public class PickupGatePassModel {
}
