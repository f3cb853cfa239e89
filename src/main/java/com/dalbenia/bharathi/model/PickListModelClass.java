package com.dalbenia.bharathi.model;

/**
 * One choice of a pick-list question of a dynamic form (DynamicFormQuestionsModelClass
 * "PickListData").
 * The first commit's code reads none of its fields.
 */
public class PickListModelClass {
}
