/*
 * Handles login-screen clicks for ProfileLoginFragment: kind 0 logs a "google" sign-up and a
 * "profile_page" open, then starts sign-in; kind 1 logs the same pair for "facebook" and does
 * nothing more. Any other kind throws NullPointerException.
 */
package app.discovery.ui;

import android.view.View;

import app.search.AnalyticsEventsKt;

import in.calsanex.androidapp.R;

public final class SignInClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                AnalyticsEventsKt.logSignUp(((ProfileLoginFragment) this.target).getAnalytics(), "google");
                AnalyticsEventsKt.logPageOpen(((ProfileLoginFragment) this.target).getAnalytics(), "profile_page");
                // Both events are logged before this id check, so a click from any other view
                // using kind 0 is still logged but does not start sign-in.
                if (v.getId() == R.id.google_sign_in_button) {
                    ProfileLoginFragment.launchSignIn((ProfileLoginFragment) this.target);
                    return;
                }
                return;
            case 1:
                AnalyticsEventsKt.logSignUp(((ProfileLoginFragment) this.target).getAnalytics(), "facebook");
                AnalyticsEventsKt.logPageOpen(((ProfileLoginFragment) this.target).getAnalytics(), "profile_page");
                return;
            default:
                throw null;
        }
    }

    public SignInClickListener(int kind2, Object target2) {
        this.kind = kind2;
        this.target = target2;
    }
}
