/*
 * Persists a mapping from phone number to a nonzero long id in a shared preferences file opened
 * with MODE_MULTI_PROCESS; 0 means no id.
 */
package com.yy.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class PhoneIdCache 
{        
    private static PhoneIdCache instance;
    private SharedPreferences prefs;
    
    private PhoneIdCache(Context c)
    {
        if (SdkLog.DEBUG && c instanceof Activity) {
            // Only checked in SdkLog.DEBUG builds; release builds accept any context.
            throw new IllegalArgumentException("PhoneIdCache can't be initialized by Activity context.");
        }
        
        prefs = c.getSharedPreferences("phone_ids", Context.MODE_MULTI_PROCESS);
    }
    
    public final void putId(String phone, long id)
    {
        // An empty phone or an id of 0 is ignored, since 0 is what getId returns for unknown
        // numbers.
        if (!TextUtils.isEmpty(phone) && id != 0) {
            prefs.edit().putLong(phone, id).commit();
        }
    }
    
    public final long getId(String phone)
    {
        long id = 0;
        if (!TextUtils.isEmpty(phone)) {
            id = prefs.getLong(phone, 0);
        }
        return id;
    }
    
    public static PhoneIdCache getInstance(Context c)
    {
        if (instance == null) {
            synchronized (PhoneIdCache.class) {
                if (instance == null) {
                    // Built once from the first caller's context; later contexts are not used.
                    instance = new PhoneIdCache(c);
                }
            }
        }
        return instance;
    }
}
