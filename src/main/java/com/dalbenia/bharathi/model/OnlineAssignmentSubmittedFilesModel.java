package com.dalbenia.bharathi.model;

/**
 * One file the student submitted for an online assignment (StudentOnlineAssignmentsModel
 * "submittedfiles").
 * The first commit's code reads none of its fields.
 */
public class OnlineAssignmentSubmittedFilesModel {
}
