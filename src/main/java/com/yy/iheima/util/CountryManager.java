package com.yy.iheima.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import com.yy.mosaic.R;
import com.yy.sdk.util.PhoneInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class CountryManager {
	/**
	 * Returned by findCountryByCode when no entry matches or parsing fails.
	 */
	private static CountryInfo defaultCountry = new CountryInfo("CN", "中国", "86");
	/**
	 * Cache for getCurrentCountry. It is also set as a side effect of parseCountryList and by
	 * setCurrentCountry.
	 */
	private static CountryInfo currentCountry = null;
	
	/**
	 * get a list of of countries which includes data from country.xml
	 * @param ctx app context
	 * @return the countries, or null if parsing fails
	 */
	public static ArrayList getCountryList(Context ctx){					
		return parseCountryList(ctx, R.raw.country);
	}
	/**
	 * get a list of of countries which includes data from alt_country.xml
	 * @param ctx app context
	 * @return the countries, or null if parsing fails
	 */
	public static ArrayList getAltCountryList(Context ctx){
		return parseCountryList(ctx, R.raw.alt_country);
	}
	
	/**
	 * Attributes are read by position: 0 is the code, 1 is a string resource reference, 2 is the
	 * dial code. Reordering them in the XML breaks this.
	 */
	private static ArrayList parseCountryList(Context ctx, int res){
		ArrayList list = null;
		Resources r = ctx.getResources();
		String packageName = ctx.getPackageName();		

		InputStream is = r.openRawResource(res);
		
		try{
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(is, null);

			// Any parse or IO error returns null, never a partial list.
			list = new ArrayList();

			while(parser.next() != parser.END_DOCUMENT){
				if(parser.getEventType() == XmlPullParser.START_TAG){
					if(parser.getName().equals("country")){
						String nameRes = parser.getAttributeValue(1);
						// Only the part after the first '/' is used as the resource name. With no
						// '/', indexOf gives -1 and the whole value is used.
						int pos = nameRes.indexOf('/');
						int resId = r.getIdentifier(nameRes.substring(pos+1), "string", packageName);
						String name;
						try{
							// getIdentifier returns 0 for an unknown name, and getText then
							// throws, so that entry is skipped.
							CharSequence cs = r.getText(resId);
							name = cs.toString();
						}catch(Resources.NotFoundException e){
							// skip countries without a name resource
							continue;
						}

						CountryInfo ci = new CountryInfo(parser.getAttributeValue(0),
								name,
								parser.getAttributeValue(2));
						// Each entry matching the device ISO replaces currentCountry, even one
						// chosen earlier through setCurrentCountry.
						if(ci.code.equals(PhoneInfo.getCountryIso(ctx))){
							currentCountry = ci;
						}
						list.add(ci);

					}
				}
			}
		}catch(XmlPullParserException e){
			e.printStackTrace();
			list = null;
		}catch(IOException e){
			e.printStackTrace();
			list = null;
		}finally{
			try{
				is.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}

		return list;
	}
	
	/**
	 * Lookup order is the saved country_code, then the device ISO, then defaultCountry. The result
	 * is cached for later calls.
	 */
	public static CountryInfo getCurrentCountry(Context ctx){
		if(currentCountry == null){
			SharedPreferences sp = ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			String code = sp.getString("country_code", "");
			if(TextUtils.isEmpty(code)){
				code = PhoneInfo.getCountryIso(ctx);
			}
			currentCountry = findCountryByCode(ctx, code);
		}
		
		return currentCountry;
	}
	
	public static void setCurrentCountry(CountryInfo ci){
		if(ci != null){
			currentCountry = ci;
		}
	}
	
	/**
	 * find the country info specified by <code>code</code>
	 * @param ctx 		app context
	 * @param code		the country code
	 * @return the country info, if country is not found in the raw resource
	 * it will return a default country info("CN", "中国", "86")
	 */
	public static CountryInfo findCountryByCode(Context ctx, String code){
		Resources r = ctx.getResources();
		String packageName = ctx.getPackageName();
		
		InputStream is = r.openRawResource(R.raw.country);
		
		try{
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(is, null);
			
			while(parser.next() != parser.END_DOCUMENT){
				if(parser.getEventType() == XmlPullParser.START_TAG){
					if(parser.getName().equals("country")){
						String nameRes = parser.getAttributeValue(1);
						int pos = nameRes.indexOf('/');
						int resId = r.getIdentifier(nameRes.substring(pos+1), "string", packageName);
						String name;
						try{
							CharSequence cs = r.getText(resId);
							name = cs.toString();
						}catch(Resources.NotFoundException e){
							// skip countries without a name resource
							continue;
						}
							
						String countryCode = parser.getAttributeValue(0);						
						if(countryCode.equals(code)){
							return new CountryInfo(countryCode,
									name,
									parser.getAttributeValue(2));
							
						}
					}
				}
			}
		}catch(XmlPullParserException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{
				is.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		return defaultCountry;
		
	}
	
	/**
	 * commit writes synchronously. The cached currentCountry is left unchanged.
	 */
	public static void saveCountryCode(Context ctx, String countryCode){
		SharedPreferences sp = ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("country_code", countryCode);
		editor.commit();
	}
}
