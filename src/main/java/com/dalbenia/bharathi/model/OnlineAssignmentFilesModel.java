package com.dalbenia.bharathi.model;

/**
 * One file of an online assignment (StudentOnlineAssignmentsModel "assignmentfiles").
 */
public class OnlineAssignmentFilesModel {
}
