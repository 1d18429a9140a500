/*
 * Reports whether the keyguard restricts input. If the KeyguardManager service is unavailable, the
 * screen counts as unlocked.
 */
package com.yy.sdk.app;

import android.app.KeyguardManager;
import android.content.Context;

public final class AppStateHelper {
    /**
     * True while the lock screen is shown.
     */
    public static boolean isLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.inKeyguardRestrictedInputMode();
    }
}
