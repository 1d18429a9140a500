/*
 * Screen that shows an update download's progress and outcome, pulling state from the
 * UpdateManager singleton. It redraws on resume and when the background service binds. From those
 * points until onPause it stays registered as an observer, so each manager notification triggers
 * refreshUpdateState on the main thread.
 */
package com.yy.iheima.settings.update;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.mosaic.R;

public class UpdateProgressActivity
  extends BaseActivity
  implements View.OnClickListener
{
  private ProgressBar progressBar;
  private LinearLayout progressContainer;
  private TextView titleView;
  private TextView actionButton;
  private UpdateObserver updateObserver;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.v_update_notifier);

    this.titleView = ((TextView)findViewById(R.id.title));
    this.progressBar = ((ProgressBar)findViewById(R.id.bar));
    this.progressContainer = ((LinearLayout)findViewById(R.id.progress_container));

    this.actionButton = ((TextView)findViewById(R.id.button));
    this.actionButton.setOnClickListener(this);

    // Created once here, but registered only in onServiceBound and onResume.
    this.updateObserver = new UpdateObserver(this);
  }

  public final void refreshUpdateState() {
    UpdateManager manager = UpdateManager.getInstance(getApplicationContext());
    // getCurrentStatus may be null and drives only the progress bar; the title and button come
    // from getStatus.
    UpdateManager.UpdateStatus status = manager.getCurrentStatus();
    if (status != null) {
      if (status.filesize == -1) {
        this.progressBar.setIndeterminate(true);
      } else {
        this.progressBar.setIndeterminate(false);
        this.progressBar.setMax(status.filesize);
        this.progressBar.setProgress(status.offset);
      }
    }
    int snapshotStatus = manager.getStatus().status;
    // 2 is downloading, 0 complete and 3 failed; any other value leaves the title, button and
    // container as they were.
    if (snapshotStatus == 2) {
      this.progressContainer.setVisibility(View.GONE);
      this.titleView.setText(R.string.yingyongbao_is_downloading);
    } else if (snapshotStatus == 0) {
      this.titleView.setText(R.string.yingyongbao_download_complete);
      this.actionButton.setText(R.string.update_soon);
      this.progressContainer.setVisibility(View.VISIBLE);
    } else if (snapshotStatus == 3) {
      this.titleView.setText(R.string.yingyonbao_download_failed);
      this.actionButton.setText(R.string.retry);
      this.progressContainer.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes the back key, so back never closes this screen.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected final void onServiceBound()
  {
    super.onServiceBound();
    refreshUpdateState();
    // Observable.addObserver ignores an observer already in its list, so registering here and in
    // onResume does not produce double refreshes.
    UpdateManager.getInstance(getApplicationContext()).addObserver(this.updateObserver);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Unregistering while paused stops updates from posting refreshes to a hidden screen.
    UpdateManager.getInstance(getApplicationContext()).deleteObserver(this.updateObserver);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    refreshUpdateState();
    UpdateManager.getInstance(getApplicationContext()).addObserver(this.updateObserver);
  }

  @Override
  public void onClick(View v)
  {
    // The same call serves both button labels: update now after success and retry after failure.
    UpdateManager.getInstance(getApplicationContext()).installNewVersion(this);
  }
}
