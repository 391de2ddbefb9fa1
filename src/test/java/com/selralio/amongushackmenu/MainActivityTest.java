/*
 * Exercises MainActivity, the picture maker, under Robolectric. Three thumbnail grids pick a hat,
 * a skin and a pet, and the shown picture is a 120 by 120 bitmap drawn from four drawable layers.
 * The tests read which layers were drawn, and in what order, from Robolectric's record of the
 * drawing. Further tests cover the random button, the colour picker that sets the picture's
 * background, the rate button's store-or-web fallback and the wide-screen layout. Each test gets a
 * freshly set-up activity, so the default picture holds at the start of every test.
 */
package com.selralio.amongushackmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PACKAGE = "com.selralio.amongushackmenu";

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** The layers drawn into the shown picture, bottom first, as Robolectric records them. */
    private String layers() {
        // Robolectric's shadow bitmap keeps a text description of each drawing made onto it rather
        // than pixels, so comparing descriptions checks which resources were layered and in what
        // order.
        return shadowOf(((BitmapDrawable) activity.imgview.getDrawable()).getBitmap()).getDescription();
    }

    private static String layers(String... names) {
        // Builds the description that layers() should return: the 120 by 120 canvas line, then one
        // line per resource in the order given; for example, layers("js6") yields "Bitmap (120 x
        // 120)" followed by a line ending ":drawable/js6".
        StringBuilder s = new StringBuilder("Bitmap (120 x 120)");
        for (String name : names) {
            s.append("\nBitmap for resource:" + PACKAGE + ":drawable/").append(name);
        }
        return s.toString();
    }

    private static void tap(GridView grid, int position) {
        // A real item view is taken from the adapter and passed to performItemClick, so the
        // activity's item-click listener receives the position just as it would from a tap; the id
        // passed is 0.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
    }

    @Test
    public void makerShowsTheGridsAndTheDefaultPicture() {
        // These counts fix the valid positions as 0 to 121 for hats, 0 to 28 for skins and 0 to 24
        // for pets, which are the upper bounds the random test expects to reach.
        assertEquals(122, activity.grv_hat.getAdapter().getCount());
        assertEquals(29, activity.grv_skin.getAdapter().getCount());
        assertEquals(25, activity.grv_pet.getAdapter().getCount());
        ImageView thumbnail = activity.grv_hat.getAdapter().getView(121, null, activity.grv_hat)
                .findViewById(R.id.item_grv);
        // The last hat's thumbnail is loaded from mzbtn121, while the picture layer for the same
        // hat is named mz121.
        assertEquals(R.drawable.mzbtn121, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        // The default picture stacks js6 at the bottom, then skin yf0, hat mz0 and, on top, pet
        // cw0.
        assertEquals(layers("js6", "yf0", "mz0", "cw0"), layers());
    }

    @Test
    public void pickingAThumbnailReLayersThatPart() {
        // Each tap replaces only its own layer and keeps the other three, and the stacking order
        // stays role, skin, hat, pet whichever part changes.
        tap(activity.grv_hat, 121);
        assertEquals(layers("js6", "yf0", "mz121", "cw0"), layers());
        tap(activity.grv_skin, 28);
        assertEquals(layers("js6", "yf28", "mz121", "cw0"), layers());
        tap(activity.grv_pet, 24);
        assertEquals(layers("js6", "yf28", "mz121", "cw24"), layers());
    }

    @Test
    public void randomStaysWithinTheGridsAndTheFirstEightColours() {
        int[] firstEight = Arrays.copyOf(activity.getResources().getIntArray(R.array.colors), 8);
        int[] most = new int[4];
        for (int i = 0; i < 3000; i++) {
            activity.btn_random.performClick();
            // The *_default fields hold layer names such as "mz121"; substring(2) drops the
            // two-letter prefix to leave the index.
            int[] picked = {Integer.parseInt(activity.role_default.substring(2)),
                    Integer.parseInt(activity.hat_default.substring(2)),
                    Integer.parseInt(activity.skin_default.substring(2)),
                    Integer.parseInt(activity.pet_default.substring(2))};
            // most keeps the largest index seen for each kind, in the order role, hat, skin, pet,
            // matching the expected array below.
            for (int k = 0; k < 4; k++) most[k] = Math.max(most[k], picked[k]);
            // After every random pick the picture must be rebuilt from the four fields, stacked
            // role, skin, hat, pet.
            assertEquals(layers(activity.role_default, activity.skin_default, activity.hat_default,
                    activity.pet_default), layers());
            int background = ((ColorDrawable) activity.imgview.getBackground()).getColor();
            // Only the first eight entries of R.array.colors are accepted as the background after
            // a random pick.
            assertTrue(Arrays.stream(firstEight).anyMatch(c -> c == background));
        }
        // Over 3000 draws the last of each kind comes up (a miss is below 1 in 10^10) and none lies past it.
        assertArrayEquals(new int[]{11, 121, 28, 24}, most);
    }

    @Test
    public void chosenSwatchGoesBehindThePictureAndCancelKeepsIt() {
        // The picker here is the ColorPicker stub, whose dialog content is a single row of swatch
        // views, so child 2 of the content root is the third swatch.
        activity.btn_set_color.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup palette = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        palette.getChildAt(2).performClick();
        assertFalse(picker.isShowing());
        // The colour passed to the listener is the swatch's own background colour, so the
        // picture's background must match it exactly.
        int chosen = ((ColorDrawable) palette.getChildAt(2).getBackground()).getColor();
        assertEquals(chosen, ((ColorDrawable) activity.imgview.getBackground()).getColor());

        activity.btn_set_color.performClick();
        // cancel() goes through the picker's onCancel path, and the background must keep the
        // colour chosen before.
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(chosen, ((ColorDrawable) activity.imgview.getBackground()).getColor());
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebPage() {
        activity.btn_share.performClick();
        // getNextStartedActivity pops the first intent the activity started; with activity checks
        // off, which is the default, Robolectric records it even though nothing handles market:
        // links.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), market.getData());

        // With no app for market: links, startActivity throws and the web page opens instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.btn_share.performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp-xxhdpi")
    public void wideScreenTakesTheLargerLayout() {
        // xxhdpi means a density of 3, so 960 pixels is a 320dp-wide picture in the layout picked
        // for this 800dp-wide screen.
        assertEquals(320 * 3, activity.imgview.getLayoutParams().width);
    }
}
