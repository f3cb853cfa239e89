package com.dalbenia.bharathi.model;

/**
 * One file the student submitted for an online assignment (StudentOnlineAssignmentsModel
 * "submittedfiles").
 * The app reads none of its fields.
 */
public class OnlineAssignmentSubmittedFilesModel {
}
