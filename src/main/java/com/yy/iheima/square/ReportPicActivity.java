/*
 * Reason picker for reporting a picture. Submit reads the checked radio button's tag as the reason
 * type and sends it, with the offender uid and picture id from the intent, through
 * ExchangeApi.complainPic.
 */
package com.yy.iheima.square;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.yy.iheima.BaseActivity;
import com.yy.mosaic.R;
import com.yy.iheima.outlets.ExchangeApi;
import com.yy.iheima.outlets.YYServiceNotBoundException;

public final class ReportPicActivity extends BaseActivity
  implements View.OnClickListener
{
  private RadioGroup reasonGroup;
  private ImageButton submitButton;
  private ImageButton closeButton;

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.v_report_reason);

    getWindow().setBackgroundDrawable(null);

    this.reasonGroup = ((RadioGroup)findViewById(R.id.reasons));
    this.submitButton = ((ImageButton)findViewById(R.id.submit));
    this.submitButton.setOnClickListener(this);

    this.closeButton = ((ImageButton)findViewById(R.id.close));
    // Close is handled by a separate listener, not by this activity's onClick.
    this.closeButton.setOnClickListener(new ReportCloseListener(this));
  }

  @Override
  public final void onClick(View v) {
    int checkedId = this.reasonGroup.getCheckedRadioButtonId();

    int uid = getIntent().getIntExtra("extra_offender_uid", 0);
    // Nothing happens without a checked reason or a nonzero extra_offender_uid.
    if ((checkedId == -1) || (uid == 0)) {
      return;
    }
    String picId = getIntent().getStringExtra("extra_picid");
    if (picId == null) {
      // A missing picture id is sent as "0".
      picId = "0";
    }
    View selectedReason = this.reasonGroup.findViewById(checkedId);

    // Each reason button's tag must be a numeric string; it becomes the complaint type.
    int type = Integer.valueOf((String)selectedReason.getTag()).intValue();
    try {
      ExchangeApi.complainPic(uid, picId, type, null, new ReportResultCallback(this));
      // Progress shows only after complainPic returns; if the service is not bound, the click does
      // nothing.
      showProgress(R.string.reporting);
    } catch (YYServiceNotBoundException e) {
    }
  }
}
