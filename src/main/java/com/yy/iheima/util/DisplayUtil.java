/*
 * Reads screen size and converts dp to pixels.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size in pixels, and dp to pixels.
 */
public final class DisplayUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and rounds, e.g. 12 dp at density 3 gives 36.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
