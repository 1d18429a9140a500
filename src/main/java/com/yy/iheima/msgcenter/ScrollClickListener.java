/*
 * Scrolls the list past the item_type 1 rows, counted as incoming call_type 0 groups per shared_2.
 * For example, 3 groups fill positions 1 to 3 after header 0, so selection goes to 4. A count of 0
 * or no database leaves the list unmoved.
 */
package com.yy.iheima.msgcenter;

import android.database.Cursor;
import android.view.View;

import com.yy.iheima.content.db.CallDatabaseFactory;

import net.sqlcipher.database.SQLiteDatabase;

final class ScrollClickListener implements android.view.View.OnClickListener{
	
	private final MsgCenterActivity activity;
	
	ScrollClickListener(MsgCenterActivity act){
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		int lastPos = 0;
		CallDatabaseFactory.init(activity.getApplicationContext());
		SQLiteDatabase db = CallDatabaseFactory.getDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(
					" SELECT _id FROM messages WHERE type = 0 AND direction = 1 AND call_type = 0 GROUP BY shared_2",null);
			if (cursor != null) {
				lastPos = cursor.getCount();
				cursor.close();
			}

		}
		if(lastPos != 0 ){
			activity.listView.setSelection(lastPos+1);
		}
	}

}
