/*
 * Records which guides have been shown, as boolean flags in the private "pre_guide" preferences.
 * The two fixed markers write the keys show_square_guide and show_card_guide, while the generic
 * methods take any key. So isGuideShown(ctx, "show_card_guide") returns true after
 * markCardGuideShown, and a key never written reads as false.
 */
package com.yy.iheima.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class GuidePrefs {

    public static void markSquareGuideShown(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("pre_guide", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("show_square_guide", true);
        // commit writes synchronously; its success result is ignored.
        editor.commit();
    }

    public static void markCardGuideShown(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("pre_guide", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean("show_card_guide", true);
        editor.commit();
    }

    public static boolean isGuideShown(Context ctx, String guideName) {
        SharedPreferences prefs = ctx.getSharedPreferences("pre_guide", Context.MODE_PRIVATE);
        return prefs.getBoolean(guideName, false);
    }

    public static void markGuideShown(Context ctx, String guideName) {
        SharedPreferences prefs = ctx.getSharedPreferences("pre_guide", Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putBoolean(guideName, true);
        editor.commit();
    }
}
