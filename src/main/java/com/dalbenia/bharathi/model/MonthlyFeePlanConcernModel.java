package com.dalbenia.bharathi.model;

/**
 * Monthly fee plan details of a parent concern (ParentConcernsDetailsModelClass
 * "MonthlyFeePlanDetails").
 */
public class MonthlyFeePlanConcernModel {
}
