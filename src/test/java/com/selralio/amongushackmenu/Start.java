/*
 * Reports which screen a launch lands on by printing, in view-tree order, the quoted text of every
 * visible TextView in the resumed launcher activity.
 */
package com.selralio.amongushackmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test (surefire leaves it out by name): does the host's part under
 * Robolectric. It takes the launch intent that the package manager gives for the app's package,
 * builds that activity through its lifecycle and prints which activity is up and the text it
 * shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and the next line would then throw NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent is passed on, so the activity reads it in onCreate just as on a real
        // launch.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        StringBuilder shown = new StringBuilder();
        texts(activity.getWindow().getDecorView(), shown);
        System.out.println(type.getSimpleName() + " is up, showing:" + shown);
    }

    private static void texts(View view, StringBuilder shown) {
        // isShown also checks that every ancestor is visible, so text in a hidden branch is
        // skipped, although the walk still descends into that branch.
        if (view instanceof TextView && view.isShown()) {
            shown.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // The walk goes depth first, with children in index order, so texts are printed in layout
        // order, each quoted and preceded by a space.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
