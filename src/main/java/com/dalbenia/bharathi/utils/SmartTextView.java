/*
 * A text view that styles a plain string. Web addresses, e-mail addresses and phone numbers become
 * tappable links through Linkify, while @mentions and #hashtags only get the link colour, with no
 * click action. Each setter stores its value and rebuilds the whole spannable, so the flags and
 * the text may be set in any order, and switching a flag off drops its colouring. Text given
 * through plain setText bypasses all of this.
 */
package com.dalbenia.bharathi.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmartTextView extends AppCompatTextView {

    private static final Pattern MENTION_PATTERN = Pattern.compile("@([A-Za-z0-9_-]+)");
    private static final Pattern HASHTAG_PATTERN = Pattern.compile("#([A-Za-z0-9_-]+)");

    private String mSmartText;
    private boolean mDetectMentions = true;
    private boolean mDetectHashTags = true;

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmartText(String text) {
        mSmartText = text;
        applySmartText();
    }

    public void setDetectMentions(boolean detectMentions) {
        mDetectMentions = detectMentions;
        applySmartText();
    }

    public void setDetectHashTags(boolean detectHashTags) {
        mDetectHashTags = detectHashTags;
        applySmartText();
    }

    private void applySmartText() {
        // With no smart text set, the view is cleared.
        if (mSmartText == null) {
            setText(null);
            return;
        }
        SpannableString spannable = new SpannableString(mSmartText);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        // Falls back to the normal text colour when no link colours are set.
        int linkColor = getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : getCurrentTextColor();
        if (mDetectMentions) {
            highlight(spannable, MENTION_PATTERN, linkColor);
        }
        if (mDetectHashTags) {
            highlight(spannable, HASHTAG_PATTERN, linkColor);
        }
        setText(spannable);
        // Without LinkMovementMethod the Linkify links would not react to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void highlight(SpannableString spannable, Pattern pattern, int color) {
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            // A new span object per match, since one span instance marks only one range.
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
