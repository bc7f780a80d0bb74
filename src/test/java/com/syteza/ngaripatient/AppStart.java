/*
 * Drives the app end to end under Robolectric, using open, waitFor, follow and lastUrl inherited
 * from AppTestCase. It resolves the launcher activity through the package manager and waits until
 * that activity has started another. Successive follow calls then give the home screen and the
 * login screen, which the home screen opens while no one is logged in. After typing a mobile
 * number and a password and submitting, the test waits for the login screen to finish, prints the
 * patient's name, clicks the second module button and waits for a URL in the opened screen's web
 * view.
 */
package com.syteza.ngaripatient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: launches the manifest's launcher activity as Android does, follows the
 * screens it opens and prints what each one shows. Run with -Dtest=AppStart.
 */
public class AppStart extends AppTestCase {
    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // The class name is taken from the launch intent's component, so the test needs no
        // compile-time reference to the launcher activity.
        final Activity splash = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        print(splash);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity home = follow();
        print(home);
        Activity login = follow();
        print(login);
        ((EditText) login.findViewById(R.id.mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.submit).performClick();
        // The login runs on HttpClient's thread, so the test has to wait for the finish() in
        // onSuccess before it reads the session.
        waitFor(login::isFinishing);
        System.out.println("logged in as " + AppSession.mCurrentPatient.getPatientName());
        print(home);
        ((LinearLayout) home.findViewById(R.id.modules)).getChildAt(1).performClick();
        final Activity module = follow();
        waitFor(() -> lastUrl(module) != null);
        print(module);
    }

    private static void print(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + ": ");
        print(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void print(View view, StringBuilder out) {
        // EditText is tested before TextView because it is a subclass of TextView; in the other
        // order, input fields would print their text instead of their hint.
        if (view instanceof EditText) {
            out.append('[').append(((EditText) view).getHint()).append("] ");
        } else if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof WebView) {
            // Reports the last URL that the Robolectric shadow recorded for this WebView.
            out.append("page ").append(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
