/*
 * Runs when the random-range dialog is confirmed. It hides the keyboard, reads the minimum and
 * maximum exchange counts into the play activity and raises the maximum to the minimum if needed.
 * Then it writes both values to the "pre_tmp_v" preferences.
 */
package com.yy.iheima.square;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/** stores the entered min/max random exchange counts in the preferences */
final class RandomCountConfirmListener implements DialogInterface.OnClickListener {
	final PicsPlayActivity activity;
	final EditText minEdit;
	final EditText maxEdit;

	RandomCountConfirmListener(PicsPlayActivity activity, EditText minEdit,
			EditText maxEdit) {
		this.activity = activity;
		this.minEdit = minEdit;
		this.maxEdit = maxEdit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.hideKeyboard(minEdit);
		// Each field is parsed on its own; a field that is empty or not a whole number leaves the
		// activity's previous value in place.
		try {
			activity.minRandomCount = Integer.valueOf(
					minEdit.getText().toString()).intValue();
		} catch (Exception ignore) {
		}
		try {
			activity.maxRandomCount = Integer.valueOf(
					maxEdit.getText().toString()).intValue();
		} catch (Exception ignore) {
		}
		// Keeps min no larger than max by lifting max: min 5 and max 2 become 5 and 5.
		if (activity.minRandomCount > activity.maxRandomCount) {
			activity.maxRandomCount = activity.minRandomCount;
		}
		Context context = activity.getApplicationContext();
		// Two separate commits write synchronously on the calling thread. Both values are stored
		// even when neither field parsed.
		context
				.getSharedPreferences("pre_tmp_v", Context.MODE_PRIVATE)
				.edit()
				.putInt("min_random_ex_count", activity.minRandomCount)
				.commit();
		activity
				.getApplicationContext()
				.getSharedPreferences("pre_tmp_v", Context.MODE_PRIVATE)
				.edit()
				.putInt("max_random_ex_count", activity.maxRandomCount)
				.commit();
	}
}
