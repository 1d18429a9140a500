package com.yy.iheima.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;

public final class ContactUtils {
	private static final String[] PHONE_PROJECTION =
		{
			Phone._ID, Phone.NUMBER
		};
	
	/**
	 * read the phone numbers in the system contacts.
	 * @param context app or activity context
	 * @param selfUid the current user's number; a contact number equal to it is left out
	 * @return the set of normalized phone numbers
	 */	
	public static HashSet readContactNumbers(Context context, long selfUid){
		// Holds String numbers, so duplicate contacts collapse to one entry.
		HashSet set = new HashSet();

		String selfUidStr = Long.toString(selfUid);

		try{
			ContentResolver cr = context.getContentResolver();

			Cursor sysContacts =cr.query(Phone.CONTENT_URI, PHONE_PROJECTION, null, null, null);
			if(sysContacts !=null){
				try{
				int columnNumber = sysContacts.getColumnIndex(Phone.NUMBER);
				while(sysContacts.moveToNext()){

					String number = sysContacts.getString(columnNumber);
					// Numbers are validated before normalizing. An empty normalized result is
					// dropped.
					if(!TextUtils.isEmpty(number) && PhoneNumUtils.isValidPhone(number)){
						number = PhoneNumUtils.formatPhone(context, number);
						if(!TextUtils.isEmpty(number)){
							// selfUid is compared as its decimal string against the normalized
							// number.
							if(!number.equals(selfUidStr))
								set.add(number);
						}
					}

				}

				}finally{
				sysContacts.close();
				}
	
			}
		}catch(Exception e){
			// Any failure returns whatever was collected so far instead of throwing.
			Log.e("ContactLoader", "read sys contacts failed", e);
		}

		return set;
	}
}
