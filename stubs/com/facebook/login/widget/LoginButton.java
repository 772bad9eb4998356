// Stand-in for the Facebook SDK's login button: a plain Button. Logged out, a click starts a plain
// Intent with action ACTION_LOGIN (extra EXTRA_PERMISSIONS) for result with
// CallbackManager.LOGIN_REQUEST_CODE, from the fragment given to setFragment (else the activity);
// logged in, a click logs out (the current AccessToken becomes null). A click listener the app
// sets runs as well.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    /** Action of the login intent. */
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    /** Login intent extra: the read permissions asked for (ArrayList<String>). */
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.extra.PERMISSIONS";

    private final ArrayList<String> permissions = new ArrayList<>();
    private Fragment fragment;
    private View.OnClickListener appClickListener;

    private final AccessTokenTracker tokenTracker = new AccessTokenTracker() {
        @Override
        protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                                                   AccessToken currentAccessToken) {
            showLabel();
        }
    };

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in click logs out at once here, whereas the Facebook SDK's button first
                // asks for confirmation in a dialog by default.
                if (AccessToken.getCurrentAccessToken() != null) {
                    AccessToken.setCurrentAccessToken(null);
                } else {
                    startLogin();
                }
                if (appClickListener != null) {
                    appClickListener.onClick(v);
                }
            }
        });
        showLabel();
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions.clear();
        this.permissions.addAll(permissions);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerLoginCallback(callback);
    }

    /** Kept and run after the button's own click handling, which it does not replace. */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        appClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tokenTracker.startTracking();
        showLabel();
    }

    @Override
    protected void onDetachedFromWindow() {
        tokenTracker.stopTracking();
        super.onDetachedFromWindow();
    }

    private void showLabel() {
        setText(AccessToken.getCurrentAccessToken() != null ? "Log out" : "Continue with Facebook");
    }

    private void startLogin() {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS,
                new ArrayList<>(permissions));
        if (fragment != null) {
            fragment.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
            return;
        }
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // When no Activity is found behind the context, the click does nothing here, while the
        // Facebook SDK throws a FacebookException.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
        }
    }
}
