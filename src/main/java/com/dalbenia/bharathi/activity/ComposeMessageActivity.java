/*
 * Empty activity with no layout or behaviour of its own.
 */
package com.dalbenia.bharathi.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ComposeMessageActivity extends AppCompatActivity {
}
