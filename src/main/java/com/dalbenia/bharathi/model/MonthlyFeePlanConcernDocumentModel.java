package com.dalbenia.bharathi.model;

/**
 * One document attached to a monthly fee plan concern (ParentConcernsDetailsModelClass
 * "Attachments").
 * The app reads none of its fields.
 */
public class MonthlyFeePlanConcernDocumentModel {
}
