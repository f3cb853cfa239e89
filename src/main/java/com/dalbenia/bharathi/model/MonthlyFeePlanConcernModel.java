package com.dalbenia.bharathi.model;

/**
 * Monthly fee plan details of a parent concern (ParentConcernsDetailsModelClass
 * "MonthlyFeePlanDetails").
 * The first commit's code reads none of its fields.
 */
public class MonthlyFeePlanConcernModel {
}
