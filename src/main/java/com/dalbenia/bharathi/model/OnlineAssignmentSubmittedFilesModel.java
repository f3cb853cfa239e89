package com.dalbenia.bharathi.model;

/**
 * One file the student submitted for an online assignment (StudentOnlineAssignmentsModel
 * "submittedfiles").
 */
public class OnlineAssignmentSubmittedFilesModel {
}
