/*
 * Converts density-independent pixel values into device pixels using the screen density from the
 * supplied context, returning the input unchanged when the density cannot be read.
 */
package com.selralio.amongushackmenu.inapp;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class Utils {

    /**
     * Alias that delegates directly to convertDpToPixel.
     */
    public static int dpToPx(Context context, int dp) {
        return convertDpToPixel(context, dp);
    }

    public static int convertDpToPixel(Context context, int dp) {
        try {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // Integer math truncates: at densityDpi 480, 10 dp gives 4800 / 160 = 30 px.
            return metrics.densityDpi * dp / DisplayMetrics.DENSITY_DEFAULT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when reading metrics throws, such as on a null context, so dp comes back
        // unscaled.
        return dp;
    }
}
