/*
 * Stand-in for the Places SDK
 * (com.google.android.libraries.places.api.model.AutocompletePrediction). One suggestion of an
 * autocomplete request: the place's id and its full text.
 */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public abstract class AutocompletePrediction {

    public abstract String getPlaceId();

    public abstract SpannableString getFullText(CharacterStyle matchStyle);
}
