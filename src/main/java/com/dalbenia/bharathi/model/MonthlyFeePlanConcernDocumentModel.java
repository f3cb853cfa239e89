package com.dalbenia.bharathi.model;

/**
 * One document attached to a monthly fee plan concern (ParentConcernsDetailsModelClass
 * "Attachments").
 * The first commit's code reads none of its fields.
 */
public class MonthlyFeePlanConcernDocumentModel {
}
