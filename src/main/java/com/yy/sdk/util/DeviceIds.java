/*
 * Produces a per-app device identifier by taking a raw id from the first source that has one: the
 * in-memory copy, SharedPreferences, the telephony device id, the Wi-Fi MAC or a random UUID. A
 * newly obtained id is kept in memory and saved, and the result is Md5Util.md5 of that id followed
 * by the package name.
 */
package com.yy.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceIds
{
    private static String deviceId = "";

    public static String getDeviceId(Context context)
    {
        StringBuilder sb = new StringBuilder();
        
        String id = null;
        if (!TextUtils.isEmpty(deviceId)) {
            id = deviceId;
        } else {
            SharedPreferences sp = context.getSharedPreferences("deviceId", Context.MODE_PRIVATE);
            // Once an id is saved it wins over any hardware id on later runs, so a UUID picked
            // once stays fixed until the app's data is cleared.
            deviceId = sp.getString("deviceId", null);
            if (!TextUtils.isEmpty(deviceId)) {
                id = deviceId;
            } else if (!TextUtils.isEmpty(deviceId = PhoneInfo.getDeviceId(context))) {
                id = deviceId;
                sp.edit().putString("deviceId", deviceId).commit();
            } else if (!TextUtils.isEmpty(deviceId = PhoneInfo.getMacAddress(context))) {
                id = deviceId;
                sp.edit().putString("deviceId", deviceId).commit();
            } else if (!TextUtils.isEmpty(deviceId = UUID.randomUUID().toString())) {
                id = deviceId;
                sp.edit().putString("deviceId", deviceId).commit();
            } else {
                Logger.error("yysdk-svc", "fail to generate deviceId");
                id = deviceId;
            }
        }
        sb.append(id);
        // Appending the package name gives apps that share one raw id different results.
        sb.append(context.getPackageName());

        return Md5Util.md5(sb.toString());
    }
}
