/*
 * Full-screen, screenshot-blocked viewer that steps through a queue of YYExchangeMessage pictures,
 * built from one square picture (fromType 2) or from message history (fromType 1 or 3). The head
 * of messages is shown as the top child of picContainer, with the next one preloaded beneath it. A
 * fast left fling deletes the head from the list and the history provider, then promotes the
 * preloaded view via showNextPic. When TestNumberGuard.isSyncActive(), a panel lets the shown
 * picture be put back to the square with a random count. finishToSource picks the screen to return
 * to from fromType.
 */
package com.yy.iheima.square;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.mosaic.R;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.contacts.TestNumberGuard;
import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.image.MainPicLoaderView;
import com.yy.iheima.msgcenter.MsgCenterActivity;
import com.yy.iheima.msgcenter.PicMsgItem;
import com.yy.iheima.outlets.ExchangeApi;
import com.yy.iheima.outlets.YYServiceNotBoundException;
import com.yy.mosaic.content.HistoryProvider;
import com.yy.sdk.module.exchange.SquarePicInfo;

import java.util.ArrayList;
import java.util.List;

public class PicsPlayActivity extends BaseActivity
  implements GestureDetector.OnGestureListener
{
  /**
   * Origin of the pictures: 2 is a square picture, 1 and 3 read message history, and any other
   * value leaves at once.
   */
  int fromType;
  private SquarePicInfo picInfo;
  private PicMsgItem msgPicInfo;
  /**
   * Index 0 is the picture on screen and index 1 the one preloaded under it.
   */
  private List messages;
  GestureDetector gestureDetector;
  ViewGroup picContainer;
  MainPicLoaderView currentLoader;
  private TextView textView;
  private ImageButton backButton;
  /**
   * While true, onPause cancels the current load instead of running the touch-up step; a result
   * for request 101 clears it and restarts via handleTouchUp(true).
   */
  boolean awaitingResult = false;
  /**
   * Messages already put back to the square, so each one is sent at most once.
   */
  List shownMessages = new ArrayList();

  ViewGroup tipContainer;
  View tipView;
  /**
   * Bounds for the random put-back count, read from preferences with defaults 50 and 100.
   */
  int minRandomCount;
  int maxRandomCount;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.v_square_plays);

    WindowManager.LayoutParams params = getWindow().getAttributes();
    // FLAG_SECURE blocks screenshots of the pictures.
    params.flags |= WindowManager.LayoutParams.FLAG_SECURE;

    getWindow().setAttributes(params);

    Intent intent = getIntent();
    this.fromType = intent.getIntExtra("extra_from", -1);
    this.picInfo = ((SquarePicInfo)intent.getParcelableExtra("extra_picinfo"));
    this.msgPicInfo = ((PicMsgItem)intent.getParcelableExtra("extra_msg_picinfo"));

    this.textView = ((TextView)findViewById(R.id.text));
    this.backButton = ((ImageButton)findViewById(R.id.back));

    this.backButton.setOnClickListener(new ReportClickListener(this));

    this.gestureDetector = new GestureDetector(this, this);
    this.picContainer = ((ViewGroup)findViewById(R.id.pic_container));

    this.picContainer.setOnTouchListener(new PlayTouchListener(this));

    View randomView = findViewById(R.id.random_panel);
    // The random panel and its stored bounds exist only while isSyncActive(); otherwise both
    // bounds stay 0.
    if (TestNumberGuard.isSyncActive()) {
      SharedPreferences shared = getSharedPreferences("pre_tmp_v", Context.MODE_PRIVATE);

      this.minRandomCount = shared.getInt("min_random_ex_count", 50);
      this.maxRandomCount = shared.getInt("max_random_ex_count", 100);

      randomView.setVisibility(View.VISIBLE);
      randomView.findViewById(R.id.save).setOnClickListener(new DownloadClickListener(this));

      randomView.findViewById(R.id.random).setOnClickListener(new PlayClickListener(this));

      randomView.findViewById(R.id.random)
        .setOnLongClickListener(new PlayLongClickListener(this));
    } else {
      randomView.setVisibility(View.GONE);
    }

    // The flag is written as soon as the tip is added, so the guide appears only on the first
    // visit even if it is never tapped.
    boolean guided = getSharedPreferences("pre_guide", Context.MODE_PRIVATE).getBoolean("show_play_pic_guide", false);

    if (!guided) {
      this.tipContainer = ((ViewGroup)findViewById(R.id.tip_container));
      this.tipView = getLayoutInflater().inflate(R.layout.v_square_play_tip, this.tipContainer, false);

      this.tipContainer.addView(this.tipView);
      SharedPreferences shared = getSharedPreferences("pre_guide", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = shared.edit();
      editor.putBoolean("show_play_pic_guide", true);
      editor.commit();

      this.tipView.setOnClickListener(new RemoveViewClickListener(this));
    }

    if (this.fromType == 2) {
      YYExchangeMessage initMessage = new YYExchangeMessage();
      // Masking reads the int owner as unsigned: owner -2 becomes 4294967294, and
      // exchangeCurrentPic casts chatId back to int, recovering -2.
      initMessage.chatId = (0xFFFFFFFFL & this.picInfo.owner);
      initMessage.setPath(this.picInfo.picId);
      initMessage.urlOri = this.picInfo.originUrl;
      initMessage.urlThumbnail = this.picInfo.thumbnailUrl;
      initMessage.textMsg = this.picInfo.message;
      this.messages = new ArrayList();
      this.messages.add(initMessage);
    }
    else if (this.fromType == 1) {
      // Both history branches look up by msgPicInfo.messageId; which query runs depends on
      // isSyncActive().
      if (TestNumberGuard.isSyncActive())
        this.messages = MessageHistoryDao.getIncomingCalls(this, this.msgPicInfo.messageId);
      else
        this.messages = MessageHistoryDao.getMissedCalls(this, this.msgPicInfo.messageId);
    }
    else if (this.fromType == 3) {
      if (TestNumberGuard.isSyncActive())
        this.messages = MessageHistoryDao.getMessagesByPath(this, this.msgPicInfo.messageId, this.msgPicInfo.sharedKey);
      else
        this.messages = MessageHistoryDao.getCallsByPath(this, this.msgPicInfo.messageId, this.msgPicInfo.sharedKey);
    }
    else
    {
      // Unknown origins navigate away and return before any view is created.
      finishToSource();
      return;
    }

    // With nothing to show, the activity leaves instead of reaching messages.get(0).
    if ((this.messages == null) || (this.messages.isEmpty())) {
      finishToSource();
      return;
    }

    YYExchangeMessage message = (YYExchangeMessage)this.messages.get(0);
    MainPicLoaderView picView = new MainPicLoaderView(this);
    FrameLayout.LayoutParams picViewParam = new FrameLayout.LayoutParams(-1, -1);
    // Inserting at index 0 places a view beneath the others; the last child is the one drawn on
    // top and treated as current.
    this.picContainer.addView(picView, 0, picViewParam);
    picView.loadThumbnail(message.urlOri, message.urlThumbnail);
    if (TestNumberGuard.isSyncActive()) {
      picView.hideLoadingOverlay();
    }
    // The container's tag holds the message on screen; exchangeCurrentPic reads it from here.
    this.picContainer.setTag(message);
    this.currentLoader = picView;

    this.textView.setText(message.textMsg);

    if (this.messages.size() > 1) {
      YYExchangeMessage nextMessage = (YYExchangeMessage)this.messages.get(1);
      MainPicLoaderView nextPicView = new MainPicLoaderView(this);
      FrameLayout.LayoutParams nextPicViewParam = new FrameLayout.LayoutParams(-1, -1);
      this.picContainer.addView(nextPicView, 0, nextPicViewParam);
      nextPicView.loadThumbnail(nextMessage.urlOri, nextMessage.urlThumbnail);
      if (TestNumberGuard.isSyncActive())
        nextPicView.hideLoadingOverlay();
    }
  }

  // Sends the shown picture out once, with a random count between the min and max settings
  final void exchangeCurrentPic() {
    YYExchangeMessage message = (YYExchangeMessage)this.picContainer.getTag();
    int uid = (int)message.chatId;
    // Skipped when the message was already sent or its chat id equals the picture's
    // squarePicOwner.
    if ((!this.shownMessages.contains(message)) && (uid != message.squarePicOwner)) {
      try {
        // Added before the call so repeated taps during the request cannot send twice; it is
        // removed again below when the service is not bound, so a later tap can retry.
        this.shownMessages.add(message);
        // Uniform over [min, max]: with min 50, max 100 and Math.random() 0.3, the count is
        // 0.3*50+50 = 65.
        int count = (int)Math.round(Math.random() * (this.maxRandomCount - this.minRandomCount) + this.minRandomCount);
        ExchangeApi.putBackToSquare(uid, message.urlOri, message.urlThumbnail, message.textMsg, count, new PutBackCallback(this, message));
        showProgress(R.string.loading_picture);
      } catch (YYServiceNotBoundException e) {
        this.shownMessages.remove(message);
        Log.e("PicsPlay", "Exchange not sent: service not bound");
      }
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Leaving the screen normally runs the touch-up step without restart; while a result is
    // awaited, the load is cancelled instead.
    if (!this.awaitingResult)
      handleTouchUp(false);
    else if (this.currentLoader != null)
      this.currentLoader.cancelLoad();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back first dismisses the guide tip and is consumed; otherwise it navigates to the source
      // screen and falls through to the superclass.
      if ((this.tipContainer != null) && (this.tipView != null)) {
        this.tipContainer.removeView(this.tipView);
        this.tipContainer = null;
        this.tipView = null;
        return true;
      }

      finishToSource();
    }

    return super.onKeyDown(keyCode, event);
  }

  final boolean handleTouchUp(boolean restart) {
    Log.i("PicsPlay", "onTouch up");
    // Returns false when no picture is loaded, and true once PicsPlayRefreshTask is handed to the
    // loader with the restart flag.
    if (this.currentLoader == null) {
      return false;
    }

    this.currentLoader.runWhenReady(new PicsPlayRefreshTask(this), restart);

    return true;
  }

  protected final void showRandomRangeDialog() {
    View view = View.inflate(this, R.layout.v_random_ex_range_access, null);

    EditText min = (EditText)view.findViewById(R.id.min);
    EditText max = (EditText)view.findViewById(R.id.max);

    min.setText(String.valueOf(this.minRandomCount));
    max.setText(String.valueOf(this.maxRandomCount));

    // The confirm listener receives both fields so it can read the new bounds.
    AlertDialog dlg = new AlertDialog.Builder(this).setTitle("修改默认交换次数").setView(view).setNegativeButton("取消", null).setPositiveButton("确定", new RandomCountConfirmListener(this, min, max)).create();

    dlg.show();
  }

  final void showNextPic()
  {
    // Requires deleteCurrentMessage to have removed the old head first. Children [next, current]
    // lose the top one, leaving [next] as current; a new preload then goes in at index 0, giving
    // [newNext, next].
    this.picContainer.removeViewAt(this.picContainer.getChildCount() - 1);

    YYExchangeMessage message = (YYExchangeMessage)this.messages.get(0);
    this.picContainer.setTag(message);
    this.currentLoader = ((MainPicLoaderView)this.picContainer.getChildAt(this.picContainer.getChildCount() - 1));

    this.textView.setText(message.textMsg);

    if (this.messages.size() > 1) {
      YYExchangeMessage nextMessage = (YYExchangeMessage)this.messages.get(1);
      MainPicLoaderView nextPicView = new MainPicLoaderView(this);
      FrameLayout.LayoutParams nextPicViewParam = new FrameLayout.LayoutParams(-1, -1);
      this.picContainer.addView(nextPicView, 0, nextPicViewParam);
      nextPicView.loadThumbnail(nextMessage.urlOri, nextMessage.urlThumbnail);
      if (TestNumberGuard.isSyncActive())
        nextPicView.hideLoadingOverlay();
    }
  }

  final boolean hasMoreMessages()
  {
    // False for a null list as well as an empty one.
    return (this.messages != null) && (this.messages.size() > 0);
  }

  final void deleteCurrentMessage() {
    // The head leaves the list even if deleting its history row fails; the row is deleted only
    // when id and chatId are both nonzero.
    if (!this.messages.isEmpty()) {
      YYExchangeMessage msg = (YYExchangeMessage)this.messages.remove(0);
      if (msg != null)
        try {
          if ((msg.id != 0L) && (msg.chatId != 0L) && (this != null))
          {
            if (msg.chatId == 0L) {
              throw new IllegalArgumentException("Chat id must not be 0!");
            }
            ArrayList operations = new ArrayList();

            // One-operation batch deleting the row whose id is appended to MESSAGES_DIR_URI; any
            // exception is logged, not rethrown.
            operations.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(HistoryProvider.MESSAGES_DIR_URI, msg.id)).build());

            getContentResolver().applyBatch("com.yy.mosaic.provider.history", operations);
          }
        }
        catch (Exception e)
        {
          Log.e("SquarePicsPlayActivity", "Delete message failed: " + e.getMessage());
        }
    }
  }

  @Override
  public boolean onDown(MotionEvent e)
  {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e)
  {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e)
  {
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e)
  {
    Log.i("PicsPlay", "onLongPress");
    // Long press starts loading the full picture only when isSyncActive() is false; the pattern
    // gives one 100 ms pulse, and -1 means it does not repeat.
    if (!TestNumberGuard.isSyncActive()) {
      ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] { 0L, 100L, 0L, 0L }, -1);

      if (this.currentLoader != null)
        this.currentLoader.startLoad();
    }
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY)
  {
    // Velocity is in pixels per second and negative leftward, so only a quick left fling counts:
    // -1200 advances, but -500 does nothing.
    if (vX < -800.0F) {
      deleteCurrentMessage();
      if (hasMoreMessages())
        showNextPic();
      else {
        finishToSource();
      }
      return true;
    }
    return false;
  }

  final void finishToSource()
  {
    // fromType 2 returns to the square; 1 and 3 go to the message center unless history is empty;
    // other values start nothing. The activity itself is not finished here.
    if (this.fromType == 2)
      SquareActivity.start(this);
    else if ((this.fromType == 1) || (this.fromType == 3))
      if (MessageHistoryDao.getHistoryCount(this) == 0) {
        SquareActivity.start(this);
      } else {
        Intent intent = new Intent(this, MsgCenterActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MsgCenterActivity instead
        // of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | intent.getFlags());
        startActivity(intent);
      }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only request code 101 while awaitingResult is set clears the flag and restarts the current
    // picture's touch-up step.
    if ((requestCode == 101) && (this.awaitingResult)) {
      this.awaitingResult = false;
      handleTouchUp(true);
    }
  }
}
