/*
 * Reads telephony and Wi-Fi details once into static fields. Each public getter triggers the load
 * on first use and then returns the cached value, so later changes, such as a new SIM or network
 * country, are not seen.
 */
package com.yy.sdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class PhoneInfo
{
    private static boolean initialized = false;
    private static String line1Number = "";
    private static String countryIso = "CN";
    private static String softwareVersion = "";
    private static int phoneType = 0;
    private static String deviceId = "";
    private static String subscriberId = "";
    private static String macAddress = "";
    private static float signalStrength = -1;
    
    private static void loadInfo(Context ctx)
    {
        if (initialized) {
            return;
        }
        
        synchronized (PhoneInfo.class) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            
            line1Number = telephonyManager.getLine1Number();
            if (line1Number == null) {
                line1Number = "";
            }
    
            String s = telephonyManager.getNetworkCountryIso();
            // An empty or null country code falls back to CN; any other code is upper-cased, so us
            // becomes US.
            countryIso = TextUtils.isEmpty(s) ? "CN" : s.toUpperCase();
    
            softwareVersion = telephonyManager.getDeviceSoftwareVersion();
    
            phoneType = telephonyManager.getPhoneType();
    
            // May be null; DeviceIds moves on to the MAC address when this is empty.
            deviceId = telephonyManager.getDeviceId();
    
            subscriberId = telephonyManager.getSubscriberId();
            
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                s = info.getMacAddress();
                if (!TextUtils.isEmpty(s)) {
                    // Colons are removed, so six colon-separated hex pairs become one 12-character
                    // string. A missing or empty MAC leaves the previous value.
                    macAddress = s.replaceAll(":", "");
                }
            }
            
            // Set only after every read succeeds, so if any call throws, the next getter repeats
            // the whole load.
            initialized = true;
        }
    }

    public static String getCountryIso(Context ctx)
    {
       loadInfo(ctx);
       return countryIso;
    }

    public static int getPhoneType(Context ctx)
    {
       loadInfo(ctx);
       return phoneType;
    }

    public static String getDeviceId(Context ctx)
    {
       loadInfo(ctx);
       return deviceId;
    }

    public static String getMacAddress(Context ctx)
    {
       loadInfo(ctx);
       return macAddress;
    }
}
