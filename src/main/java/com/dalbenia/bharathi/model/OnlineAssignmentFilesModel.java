package com.dalbenia.bharathi.model;

/**
 * One file of an online assignment (StudentOnlineAssignmentsModel "assignmentfiles").
 * The app reads none of its fields.
 */
public class OnlineAssignmentFilesModel {
}
