// Stand-in for Google Sign-In's button: a plain Button labelled "Sign in with Google" (unless the
// layout gives it text); the app sets its click listener.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * This is a Button, whereas Google Sign-In's SignInButton is a FrameLayout.
 */
public class SignInButton extends Button {

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText() == null || getText().length() == 0) {
            setText("Sign in with Google");
        }
    }
}
