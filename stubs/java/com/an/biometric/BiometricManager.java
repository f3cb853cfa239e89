/*
 * Stand-in for android-biometric (com.an.biometric). This build has no biometric sensor support:
 * authenticate() reports through onBiometricAuthenticationNotSupported() that the device has no
 * biometric hardware, and no prompt is shown, so the builder's prompt texts are not kept.
 */
package com.an.biometric;

import android.content.Context;

public class BiometricManager {

    private BiometricManager() {
    }

    public void authenticate(BiometricCallback callback) {
        callback.onBiometricAuthenticationNotSupported();
    }

    /** Nothing is ever running, so there is nothing to cancel. */
    public void cancelAuthentication() {
    }

    public static class BiometricBuilder {

        public BiometricBuilder(Context context) {
        }

        public BiometricBuilder setTitle(String title) {
            return this;
        }

        public BiometricBuilder setSubtitle(String subtitle) {
            return this;
        }

        public BiometricBuilder setDescription(String description) {
            return this;
        }

        public BiometricBuilder setNegativeButtonText(String negativeButtonText) {
            return this;
        }

        public BiometricManager build() {
            return new BiometricManager();
        }
    }
}
