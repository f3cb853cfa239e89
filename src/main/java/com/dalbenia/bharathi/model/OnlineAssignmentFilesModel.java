package com.dalbenia.bharathi.model;

/**
 * One file of an online assignment (StudentOnlineAssignmentsModel "assignmentfiles").
 * The first commit's code reads none of its fields.
 */
public class OnlineAssignmentFilesModel {
}
