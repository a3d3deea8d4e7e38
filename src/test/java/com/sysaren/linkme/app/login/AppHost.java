/*
 * Builds LoginActivity from the application's launch intent and prints its visible view tree to
 * standard error. Each visible TextView is printed with its class, its resource entry name, and
 * its text, or its hint when it is an empty EditText; disabled views are flagged. An ImageView
 * appears only when it has an id, and children are visited in layout order.
 */
package com.sysaren.linkme.app.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: Robolectric starts LoginApplication, the server stand-in runs, and
 * the launcher screen opens; prints what the screen shows. Run with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost extends LoginTestSupport {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the activity through create, start and resume, so the layout and its init
        // hooks have run before printing.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        System.err.println(app.getClass().getSimpleName() + " started; screen " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), activity);
    }

    private static void print(View view, Activity activity) {
        // A view that is not VISIBLE prunes its whole subtree, since its children cannot be on
        // screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so this branch prints them too.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A view without an id prints an empty name, because getResourceEntryName throws for
            // NO_ID.
            String id = view.getId() == View.NO_ID ? "" : activity.getResources().getResourceEntryName(view.getId());
            String shown = text instanceof EditText && text.length() == 0 ? "hint: " + text.getHint() : text.getText().toString();
            System.err.println("  " + view.getClass().getSimpleName() + " " + id + " [" + shown + "]"
                    + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.err.println("  ImageView " + activity.getResources().getResourceEntryName(view.getId()));
        }
        // Recursion is depth-first, so the output follows the order of the layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
