/*
 * Touching the message field shows its cursor again and clears its hint, undoing what drawing
 * start sets; returning false lets the EditText still handle the touch normally.
 */
package com.yy.iheima.processing;

import android.view.MotionEvent;
import android.view.View;

final class EditTextTouchListener implements View.OnTouchListener {
    final ProcessingActivity activity;

    EditTextTouchListener(ProcessingActivity processingActivity) {
        this.activity = processingActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.messageInput.setCursorVisible(true);
        this.activity.messageInput.setHint("");
        return false;
    }
}
