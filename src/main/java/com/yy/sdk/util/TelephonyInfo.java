/*
 * Collects device ids, subscriber ids, phone numbers and SIM readiness for up to two SIM slots.
 * create first fills every field from the standard TelephonyManager calls. It then tries per-slot
 * methods by reflection: first the names ending in Gemini, then the plain names that take an int
 * slot. A GeminiMethodNotFoundException from any call in a group moves on to the next group, and
 * if both groups fail the standard values stay. getInstance keeps one instance built from the
 * first caller's context.
 */
package com.yy.sdk.util;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class TelephonyInfo 
{
	private String deviceId, deviceId2;
	private String line1Number, line1Number2;
	/**
	 * Subscriber ids are never null or empty after create; a missing one is stored as nil.
	 */
	private String subscriberIdDefault, subscriberId, subscriberId2;
	private boolean simState, simState2;
	private boolean hasSim = false;
	
	private static TelephonyInfo instance;
	
	private TelephonyInfo() 
	{
		subscriberIdDefault = subscriberId = subscriberId2 = "nil";
	}
	
	public static boolean isNilOrEmpty(String str)
	{
		// Treats the nil placeholder the same as null or empty.
		return TextUtils.isEmpty(str) || "nil".equals(str);
	}
	
	public String getLine1Number() 
	{
		return line1Number;
	}
	
	public String getLine1Number2() 
	{
		return line1Number2;
	}
	
	public String getSubscriberIdDefault()
	{
	    return subscriberIdDefault;
	}
	
	public String getSubscriberId()
	{
	    return subscriberId;
	}
	
	public String getSubscriberId2()
	{
	    return subscriberId2;
	}
	
	public boolean hasDeviceId2()
	{
		// True only when a slot-1 device id call returned a non-null value.
		return deviceId2 != null;
	}
	
	public static TelephonyInfo getInstance(Context context)
	{
		if (instance == null) {
			synchronized (TelephonyInfo.class) {
				if (instance == null) {
					instance = TelephonyInfo.create(context);
				}
			}
		}
		return instance;
	}
	
	public static TelephonyInfo create(Context context)
	{
		long t = SystemClock.uptimeMillis();
		
		TelephonyInfo telephonyInfo = new TelephonyInfo();
		
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		telephonyInfo.deviceId = telephonyManager.getDeviceId();
		// deviceId2 and line1Number2 stay null unless a per-slot call fills them.
		telephonyInfo.deviceId2 = null;
		
		telephonyInfo.subscriberIdDefault = telephonyManager.getSubscriberId();
		telephonyInfo.subscriberId = telephonyManager.getSubscriberId();
		telephonyInfo.subscriberId2 = "nil";
		
		telephonyInfo.line1Number = telephonyManager.getLine1Number();
		telephonyInfo.line1Number2 = null;

		try {
		    // Calls run in order and each assignment sticks. If slot 1 fails after slot 0
		    // succeeded, the catch runs the next group while deviceId keeps the Gemini slot-0
		    // value until that group overwrites it.
		    telephonyInfo.deviceId = getGeminiString(context, "getDeviceIdGemini", 0);
            telephonyInfo.deviceId2 = getGeminiString(context, "getDeviceIdGemini", 1);
            
            telephonyInfo.subscriberId = getGeminiString(context, "getSubscriberIdGemini", 0);
            telephonyInfo.subscriberId2 = getGeminiString(context, "getSubscriberIdGemini", 1);
            
            telephonyInfo.line1Number = getGeminiString(context, "getLine1NumberGemini", 0);
            telephonyInfo.line1Number2 = getGeminiString(context, "getLine1NumberGemini", 1);
		} catch (GeminiMethodNotFoundException e0) {
			try {
			    telephonyInfo.deviceId = getGeminiString(context, "getDeviceId", 0);
	            telephonyInfo.deviceId2 = getGeminiString(context, "getDeviceId", 1);
	            
	            telephonyInfo.subscriberId = getGeminiString(context, "getSubscriberId", 0);
	            telephonyInfo.subscriberId2 = getGeminiString(context, "getSubscriberId", 1);
	            
	            telephonyInfo.line1Number = getGeminiString(context, "getLine1Number", 0);
	            telephonyInfo.line1Number2 = getGeminiString(context, "getLine1Number", 1);
			} catch (GeminiMethodNotFoundException e1) {
				// still nothing to do..
			}
		} 
		
		// hasSim reflects only the default getSimState and is not changed by the per-slot checks
		// below.
		telephonyInfo.hasSim = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
		telephonyInfo.simState = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
		telephonyInfo.simState2 = false;
		
		try {
			telephonyInfo.simState = getGeminiSimState(context,"getSimStateGemini", 0);
			telephonyInfo.simState2 = getGeminiSimState(context,"getSimStateGemini", 1);
		} catch (GeminiMethodNotFoundException e0) {
			try { 
				telephonyInfo.simState = getGeminiSimState(context, "getSimState", 0);
				telephonyInfo.simState2 = getGeminiSimState(context, "getSimState", 1);
			} catch (GeminiMethodNotFoundException e1) {
				// still nothing to do..
			}
		}
		
		// Normalizing after the reflective calls also covers null results from them.
		if (TextUtils.isEmpty(telephonyInfo.subscriberId)) {
		    telephonyInfo.subscriberId = "nil";
		}
		
		if (TextUtils.isEmpty(telephonyInfo.subscriberId2)) {
		    telephonyInfo.subscriberId2 = "nil";
		}
		
		if (TextUtils.isEmpty(telephonyInfo.subscriberIdDefault)) {
		    telephonyInfo.subscriberIdDefault = "nil";
		}
		
		// Logs how many milliseconds creation took, measured with uptimeMillis.
		Logger.verbose("yysdk-app", "TelephonyInfo creating time:" + (SystemClock.uptimeMillis() - t));
		
		return telephonyInfo;
	}
	
	private static String getGeminiString(Context context, String predictedMethodName, int slotID)
	throws GeminiMethodNotFoundException
	{
		TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		String inumeri = null;

		Class<?> telephonyClass;
		try {
			// Resolves the runtime class of the TelephonyManager instance, so methods that a
			// subclass adds are searched too.
			telephonyClass = Class.forName(telephony.getClass().getName());
		} catch (Exception e1) {
			throw new GeminiMethodNotFoundException(predictedMethodName);
		}		 

		Method numericmethod = null;               
		Object[] arrayOfObject = new Object[1];

		try {
			// Only a public method with this name and one int parameter matches. A failed lookup,
			// a failed invocation or an exception thrown by the method all become
			// GeminiMethodNotFoundException.
			numericmethod = telephonyClass.getMethod(predictedMethodName, int.class);
			arrayOfObject[0] = slotID;
			Object resultobject = numericmethod.invoke(telephony, arrayOfObject);
			// A null result returns null rather than throwing, so the caller keeps going.
			if (resultobject != null) {
				inumeri = resultobject.toString();
			}
		} catch (Exception e) {
			throw new GeminiMethodNotFoundException(predictedMethodName);
		}
		return inumeri;
	}
	
	private static boolean getGeminiSimState(Context context, String predictedMethodName, int slotID)
	throws GeminiMethodNotFoundException
	{
		TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		boolean simState = false;

		Class<?> telephonyClass;
		try {
			telephonyClass = Class.forName(telephony.getClass().getName());
		} catch (Exception e1) {
			throw new GeminiMethodNotFoundException(predictedMethodName);
		}		 

		Method numericmethod = null;               
		Object[] arrayOfObject = new Object[1];

		try {
			numericmethod = telephonyClass.getMethod(predictedMethodName, int.class);
			arrayOfObject[0] = slotID;
			Object resultobject = numericmethod.invoke(telephony, arrayOfObject);
			if (resultobject != null) {
				// A null result counts as not ready. Otherwise the result's text must parse as an
				// int, and a non-numeric value throws inside the try and is reported as a missing
				// method.
				simState = Integer.parseInt(resultobject.toString()) == TelephonyManager.SIM_STATE_READY;
			}
		} catch (Exception e) {
			throw new GeminiMethodNotFoundException(predictedMethodName);
		}
		return simState;
	}

}
