package com.yy.iheima.util;

import android.content.Context;

public final class CardSizeUtil {
    /**
     * The side of a square card: the screen width less a 12 dp margin on each side.
     */
    public static int getCardSize(Context context) {
        return DisplayUtil.getScreenWidth(context) - 2 * DisplayUtil.dpToPx(12);
    }
}
