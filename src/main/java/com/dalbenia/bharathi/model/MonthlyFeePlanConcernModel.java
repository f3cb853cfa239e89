package com.dalbenia.bharathi.model;

/**
 * Monthly fee plan details of a parent concern (ParentConcernsDetailsModelClass
 * "MonthlyFeePlanDetails").
 * The app reads none of its fields.
 */
public class MonthlyFeePlanConcernModel {
}
