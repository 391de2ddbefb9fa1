/*
 * Checks, under Robolectric, the two in-app dialogs by walking their view trees by child index. It
 * covers the offer texts shown by ContinueDialog and how each of its taps is forwarded to a
 * Listener. It also covers DialogLoading: a window with no title, and a label laid out beneath its
 * spinner. Each test builds its own dialog on a plain Activity that the test instance creates.
 */
package com.selralio.amongushackmenu;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selralio.amongushackmenu.inapp.ContinueDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Robolectric takes the activity through create, start and resume so dialogs can attach to a
     * live window; JUnit makes a new instance, and so a new activity, for every test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The child at index is cast to TextView, so this throws ClassCastException if the layout
     * order changes and that slot holds some other view.
     */
    private static String text(ViewGroup group, int index) {
        return ((TextView) group.getChildAt(index)).getText().toString();
    }

    @Test
    public void buyDialogShowsTheOfferAndForwardsEachTap() {
        ContinueDialog dialog = new ContinueDialog(activity);
        List<String> calls = new ArrayList<>();
        dialog.show();
        // android.R.id.content is the frame holding the dialog's layout; its first child is the
        // layout root, whose child 0 is the popup and child 1 the close view tapped further down.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup popup = (ViewGroup) root.getChildAt(0);
        // Child 0 of the popup is the headline, and children 1 and 2 are the two buttons, each a
        // group whose own text children are read with text().
        ViewGroup free = (ViewGroup) popup.getChildAt(1);
        ViewGroup month = (ViewGroup) popup.getChildAt(2);
        assertTrue(text(popup, 0).startsWith("Imposter Solo kill"));
        assertEquals("TRY FOR FREE", text(free, 0));
        assertEquals("3 days free", text(free, 1));
        assertEquals("1 MONTH $14.99", text(month, 0));

        // With no listener the buttons do nothing, and Back leaves the dialog up.
        free.performClick();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.setListener(new ContinueDialog.Listener() {
            @Override
            public void buyM() {
                calls.add("buyM");
            }

            @Override
            public void buyY() {
                calls.add("buyY");
            }

            @Override
            public void close() {
                calls.add("close");
            }
        });
        // The free button reports buyM and the month button buyY, so the callback names do not
        // follow the labels; the dialog stays up after both, and only the close view dismisses it.
        free.performClick();
        month.performClick();
        assertTrue(dialog.isShowing());
        root.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        // List.of fixes the order, so this also checks that each tap is forwarded exactly once, in
        // tap order.
        assertEquals(List.of("buyM", "buyY", "close"), calls);
    }

    @Test
    public void loadingDialogShowsASpinnerWithTextUnderIt() {
        DialogLoading dialog = new DialogLoading(activity);
        dialog.show();
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The spinner is found by id and its parent is taken as the layout root, so the label is
        // expected to be the root's second child.
        ProgressBar spinner = dialog.findViewById(R.id.progress11);
        ViewGroup root = (ViewGroup) spinner.getParent();
        TextView text = (TextView) root.getChildAt(1);
        assertEquals("Loading Ads...", text.getText().toString());
        // getRules() is indexed by the verb constant; BELOW holding the spinner's id means the
        // label is anchored under the spinner, not just placed after it in the child list.
        assertEquals(R.id.progress11,
                ((RelativeLayout.LayoutParams) text.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
    }
}
