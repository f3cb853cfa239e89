package com.dalbenia.bharathi.model;

/**
 * One document attached to a monthly fee plan concern (ParentConcernsDetailsModelClass
 * "Attachments").
 */
public class MonthlyFeePlanConcernDocumentModel {
}
