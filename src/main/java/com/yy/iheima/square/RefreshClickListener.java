/*
 * Click listener whose every click calls openCamera on the SquareActivity it was built with.
 */
package com.yy.iheima.square;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final SquareActivity activity;

	RefreshClickListener(final SquareActivity squareActivity) {
		activity = squareActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.openCamera();
	}
}
