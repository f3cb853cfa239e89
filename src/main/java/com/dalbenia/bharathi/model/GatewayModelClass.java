package com.dalbenia.bharathi.model;

/**
 * A payment gateway of the school. Callers only check whether the list is empty.
 */
public class GatewayModelClass {
}
