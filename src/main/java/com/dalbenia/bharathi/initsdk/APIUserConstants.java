/*
 * Holds the web domain constant used by the meeting SDK setup.
 */
package com.dalbenia.bharathi.initsdk;

public interface APIUserConstants {
    String WEB_DOMAIN = "zoom.us";
}
