/*
 * Checks whether the logged-in phone number lies in fixed test ranges and combines that with a
 * static switch. enabled starts true and disable only sets it false. isSyncActive therefore
 * returns false until disable has run, and afterwards follows isTestAccountLogin.
 */
package com.yy.iheima.contacts;

import com.yy.iheima.outlets.ConfigHelper;
import com.yy.iheima.outlets.ServiceGateway;

public final class TestNumberGuard {
    private static boolean enabled = true;

    public static final void disable() {
        enabled = false;
    }

    public static boolean isSyncActive() {
        return !enabled && isTestAccountLogin();
    }

    // Two fixed number ranges, with and without the 86 prefix.
    public static boolean isTestNumber(long ts) {
        // For example, 10000002500 and 8610000002500 both return true, while 10000003334 fails the
        // first range, fails the second check and returns false.
        return (ts < 10000002222L || ts > 10000003333L) ? ts >= 8610000002222L && ts <= 8610000003333L : true;
    }

    public static boolean isTestAccountLogin() {
        // If the service is not bound or the lookup throws, phone stays 0, which is outside both
        // ranges, so the result is false.
        long phone = 0;
        if (ServiceGateway.isBound()) {
            try {
                phone = ConfigHelper.getPhoneNo();
            } catch (Exception e) {
            }
        }
        return isTestNumber(phone);
    }
}
