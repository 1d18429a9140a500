/*
 * Shows a cancelable dialog with one full-width button per phone-number string. Tapping a button
 * dismisses the dialog and opens an SMS composer addressed to that number with a preset message
 * body. sendSms can also be called on its own.
 */
package com.yy.iheima.processing.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yy.iheima.util.DisplayUtil;
import com.yy.mosaic.R;

import java.util.List;

public final class SmsShareDialog extends Dialog implements View.OnClickListener {

    private ViewGroup container;
    public SmsShareDialog(Context context) {
        super(context, R.style.CustomDialog);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        container = (ViewGroup) View.inflate(context, R.layout.dialog_sms_share, null);
        setContentView(container);
    }

    /**
     * Appends buttons to whatever the container already holds, so a second call adds another set;
     * a null or empty list adds nothing.
     */
    public final void populateButtons(List contacts) {
        if (null == contacts || contacts.isEmpty()) {
            return;
        }

        int height = DisplayUtil.dpToPx(50);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        for (int i = 0; i < contacts.size(); ++i){
            Button button = new Button(getContext());

            // Even and odd rows get different translucent backgrounds.
            if (i%2 == 0) {
                button.setBackgroundColor(0x99190F33);
            } else {
                button.setBackgroundColor(0x997CBAFF);
            }
            button.setTextColor(getContext().getResources().getColorStateList(R.drawable.btn_text_white));

            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.5f);
            Object data;
            // Each element serves as both the label and the tag; onClick casts the tag to String,
            // so the elements must be Strings.
            button.setText((CharSequence) (data = contacts.get(i)));
            button.setOnClickListener(this);

            // The tag holds the phone number used when the button is clicked
            button.setTag(data);

            container.addView(button, params);
        }
    }

    @Override
    public final void onClick(View view) {
        this.dismiss();
        // The dialog is dismissed before the composer is launched.
        String tag = (String) view.getTag();
        sendSms(getContext(), tag);
    }

    public static void sendSms(Context context, String phone) {
        // ACTION_SENDTO with an smsto URI opens a composer with the body filled in. Nothing is
        // opened if no app handles it.
        Uri uri = Uri.parse("smsto://" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // sms_body is the extra that SMS apps read to prefill the message text.
        intent.putExtra("sms_body", "我用换图给你发送了一张私密照片，下载换图App跟我交换照片吧！ 下载链接：http://download.example");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can send SMS on this device.
        }
    }
}
