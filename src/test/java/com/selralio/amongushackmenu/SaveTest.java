/*
 * Covers the save button of MainActivity under Robolectric. With storage permission granted, the
 * button inserts a MediaStore row and writes the picture into it as PNG. Without permission, the
 * Dexter request flow runs and nothing is written. A stream that fails shows its exception text as
 * a toast. The tests see what the activity did through the shadow content resolver's recorded
 * inserts and streams, and through the latest toast.
 */
package com.selralio.amongushackmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    /**
     * Both storage permissions are granted, or refused, together; the denial test answers for them
     * in this order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * The shadow records every insert made through the resolver, which is how the tests see the
     * MediaStore row without a real provider.
     */
    private final ShadowContentResolver resolver = shadowOf(activity.getContentResolver());

    @Test
    public void grantedSavesThePictureAsPngInTheAppsDcimFolder() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // Taken before the click so that the file name, a millisecond timestamp, can be bounded on
        // both sides.
        long before = System.currentTimeMillis();
        activity.btn_save.performClick();

        // get(0) takes the first insert the save made and throws IndexOutOfBoundsException if
        // there was none.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // The picture goes under DCIM, in a folder named after the app_name string.
        assertEquals(Environment.DIRECTORY_DCIM + "/" + activity.getString(R.string.app_name),
                values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        assertTrue(name, name.endsWith(".png"));
        // Strips the four characters of ".png"; parseLong fails the test if what is left is not a
        // plain number.
        long millis = Long.parseLong(name.substring(0, name.length() - 4));
        assertTrue(millis >= before && millis <= System.currentTimeMillis());

        BitmapFactory.Options png = new BitmapFactory.Options();
        // The shadow resolver numbers inserted rows from 1, so this is the URI of the insert
        // above, and the bytes read back are those the activity wrote.
        Bitmap saved = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(
                Uri.parse("content://media/external/images/media/1")), null, png);
        assertEquals("image/png", png.outMimeType);
        // The saved image has the same 120 by 120 size as the picture bitmap described in the
        // maker tests.
        assertEquals(120, saved.getWidth());
        assertEquals(120, saved.getHeight());
        assertEquals("Saved to photos successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedSavesNothing() {
        activity.btn_save.performClick();
        // Dexter asks for the permissions by starting its own DexterActivity, and the intent is
        // taken from the application's shadow, which is where this test expects it.
        Intent ask = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        // Building DexterActivity and calling onRequestPermissionsResult by hand plays the
        // system's answer; 42 is simply the request code this test passes.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        dexter.onRequestPermissionsResult(42, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // With no insert and no toast, a denial neither writes anything nor reports anything.
        assertTrue(resolver.getInsertStatements().isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aFailingWriteShowsTheError() {
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // This stream accepts every write and fails only on flush, so the error comes after the
        // image has been compressed into it.
        resolver.registerOutputStream(Uri.parse("content://media/external/images/media/1"), new OutputStream() {
            @Override
            public void write(int b) {
            }

            @Override
            public void flush() throws IOException {
                throw new IOException("disk full");
            }
        });
        // Only in this mode does Robolectric hand a registered stream to openOutputStream(uri).
        System.setProperty("robolectric.useLegacyContentProviderOpenOutputStream", "true");
        try {
            activity.btn_save.performClick();
        } finally {
            System.clearProperty("robolectric.useLegacyContentProviderOpenOutputStream");
        }
        // The toast shows the exception's toString, which is its class name followed by its
        // message.
        assertEquals("java.io.IOException: disk full", ShadowToast.getTextOfLatestToast());
    }
}
