/*
 * Lists the onboarding stages in declaration order: loading, authorization, GDPR, closed.
 */
package com.evsanor.pressreader.android.oem;

public enum OnboardingStep {
    Loading,
    Authorization,
    GDPR,
    Closed
}
