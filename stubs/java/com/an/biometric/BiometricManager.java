/*
 * Stand-in for android-biometric (com.an.biometric), written for this project; it is not the
 * library's code. This build has no biometric sensor support: authenticate() reports through
 * onBiometricAuthenticationNotSupported() that the device has no biometric hardware, and no
 * prompt is shown. The builder keeps the prompt texts.
 */
package com.an.biometric;

import android.content.Context;

public class BiometricManager {

    private final Context mContext;
    private final String mTitle;
    private final String mSubtitle;
    private final String mDescription;
    private final String mNegativeButtonText;

    private BiometricManager(BiometricBuilder builder) {
        mContext = builder.mContext;
        mTitle = builder.mTitle;
        mSubtitle = builder.mSubtitle;
        mDescription = builder.mDescription;
        mNegativeButtonText = builder.mNegativeButtonText;
    }

    public void authenticate(BiometricCallback callback) {
        callback.onBiometricAuthenticationNotSupported();
    }

    /** Nothing is ever running, so there is nothing to cancel. */
    public void cancelAuthentication() {
    }

    public static class BiometricBuilder {

        private final Context mContext;
        private String mTitle;
        private String mSubtitle;
        private String mDescription;
        private String mNegativeButtonText;

        public BiometricBuilder(Context context) {
            mContext = context;
        }

        public BiometricBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public BiometricBuilder setSubtitle(String subtitle) {
            mSubtitle = subtitle;
            return this;
        }

        public BiometricBuilder setDescription(String description) {
            mDescription = description;
            return this;
        }

        public BiometricBuilder setNegativeButtonText(String negativeButtonText) {
            mNegativeButtonText = negativeButtonText;
            return this;
        }

        public BiometricManager build() {
            return new BiometricManager(this);
        }
    }
}
