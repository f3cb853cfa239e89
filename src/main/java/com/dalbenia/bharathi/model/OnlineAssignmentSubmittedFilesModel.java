package com.dalbenia.bharathi.model;

/**
 * One file the student submitted for an online assignment (StudentOnlineAssignmentsModel
 * "submittedfiles"): its name and address, as an assignment's file has them.
 */
public class OnlineAssignmentSubmittedFilesModel extends OnlineAssignmentFilesModel {
}
