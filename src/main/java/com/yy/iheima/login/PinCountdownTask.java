/*
 * Runs one tick of the pin-code resend countdown. It decrements countdownSeconds, shows the new
 * value on the get-code button, and reposts activity.countdownRunnable every 1000 ms until the
 * count reaches zero.
 */
package com.yy.iheima.login;

import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.sync.SyncState;
import com.yy.mosaic.R;

/**
 * Countdown timer for the register pin-code delay.
 * 
 * @see LoginBySmsActivity
 */
final class PinCountdownTask implements Runnable {
    final LoginBySmsActivity activity;

    PinCountdownTask(LoginBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        --activity.countdownSeconds;
        String s = String.format(activity.getString(R.string.pin_countdown), activity.countdownSeconds);
        activity.getCodeButton.setText(s);
        // Because the count drops before this check, a count of 1 shows 0 and ends here. The label
        // then becomes pin_get_again, the SMS receiver is unregistered and PinCodeTimeout is
        // counted.
        if (activity.countdownSeconds > 0) {
            activity.handler.postDelayed(activity.countdownRunnable, 1000);
        } else {
            // re-enable the button
            activity.getCodeButton.setEnabled(true);
            activity.getCodeButton.setText(activity.getString(R.string.pin_get_again));
            activity.unregisterSmsReceiver();

            HiidoSDK.a().b(SyncState.uid, "PinCodeTimeout");
            MobclickAgent.onEvent(activity.getApplicationContext(), "PinCodeTimeout");
        }
    }
}
