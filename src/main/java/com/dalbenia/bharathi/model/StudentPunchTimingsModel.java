package com.dalbenia.bharathi.model;

/**
 * A student punch (check-in / check-out) timing. No member is read yet.
 */
public class StudentPunchTimingsModel {
}
