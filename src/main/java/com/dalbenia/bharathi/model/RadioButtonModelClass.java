package com.dalbenia.bharathi.model;

/**
 * One option of a radio-button question of a dynamic form (DynamicFormQuestionsModelClass
 * "RadioButtonListData").
 * The first commit's code reads none of its fields.
 */
public class RadioButtonModelClass {
}
