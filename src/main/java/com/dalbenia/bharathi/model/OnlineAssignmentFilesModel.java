package com.dalbenia.bharathi.model;

/**
 * One file of an online assignment (StudentOnlineAssignmentsModel "assignmentfiles"): its name and
 * address, as a conversation topic's document has them, which OnlineAssignmentsAdapter lists and
 * opens.
 */
public class OnlineAssignmentFilesModel extends Doc {
}
