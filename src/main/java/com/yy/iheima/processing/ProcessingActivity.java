/*
 * Runs the screen where a picture is drawn on, captioned and sent: ProcessImageView holds the
 * image and reports when drawing starts and stops, the color picker and mask view set the pen, and
 * an accelerometer shake resets the drawing. The leave-message button switches to a locked preview
 * with send and cancel buttons, and exitPreviewMode switches back. Sending writes a compressed
 * thumbnail and a full JPEG, then picks an ExchangeApi call by the intent's extra_from value, with
 * a progress callback that finishes the work on success. One tipView field holds whichever
 * one-time guide tip is open, and the back key closes it first.
 */
package com.yy.iheima.processing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.yy.iheima.BaseActivity;
import com.yy.mosaic.R;
import com.yy.iheima.buddy.InviteContactFragment;
import com.yy.iheima.buddy.InviteListener;
import com.yy.iheima.buddy.PickUserFragment;
import com.yy.iheima.buddy.PickUserListener;
import com.yy.iheima.camera.TakePictureActivity;
import com.yy.iheima.contacts.TestNumberGuard;
import com.yy.iheima.guide.GuidePrefs;
import com.yy.iheima.msgcenter.PicMsgItem;
import com.yy.iheima.outlets.ConfigHelper;
import com.yy.iheima.outlets.ExchangeApi;
import com.yy.iheima.outlets.StatOutlets;
import com.yy.iheima.outlets.YYServiceNotBoundException;
import com.yy.iheima.processing.view.BrushOptionListener;
import com.yy.iheima.processing.view.ColorMaskImageView;
import com.yy.iheima.processing.view.ColorPickerView;
import com.yy.iheima.processing.view.ConfirmDialog;
import com.yy.iheima.processing.view.DrawStateListener;
import com.yy.iheima.processing.view.ProcessImageView;
import com.yy.iheima.square.PicsPlayActivity;
import com.yy.iheima.util.CacheFileUtils;
import com.yy.iheima.util.NetworkUtils;
import com.yy.iheima.util.StringUtils;
import com.yy.sdk.module.exchange.SquarePicInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

public final class ProcessingActivity extends BaseActivity implements SensorEventListener, View.OnClickListener, InviteListener, PickUserListener, BrushOptionListener, DrawStateListener {
    private ImageButton cancelButton;
    private ColorMaskImageView colorMaskView = null;
    private ColorPickerView colorPicker;
    ViewGroup editContainer;
    /**
     * False only while the preview is shown; onKeyDown uses it to choose between leaving the
     * preview and finishing the screen.
     */
    private boolean editable = true;
    /**
     * Starts at Earth's gravity so that the first reading of a phone at rest gives a change near
     * zero, not a jump from zero that would count as a shake.
     */
    private float currentAccel = SensorManager.GRAVITY_EARTH;
    private float lastAccel;
    private View leaveMessageButton2;
    EditText messageInput;
    private PickUserFragment pickUserFragment;
    private ViewFlipper pickUserPanel;
    ProgressBar progressBar;
    private ImageButton resetButton;
    private Button sendButton;
    private SensorManager sensorManager;
    /**
     * Decaying sum of changes in acceleration magnitude, compared with 5 in onSensorChanged.
     */
    private float shakeForce;
    /**
     * Set by showProgress and cleared by hideProgress; send taps are ignored while it is true.
     */
    private boolean sending = false;
    /**
     * Posted 500 ms after drawing stops and removed as soon as drawing starts again, so it runs
     * only after a pause in drawing.
     */
    private Runnable shakeClearRunnable = new ShowViewsRunnable(this);
    ProcessImageView imageView;
    ViewGroup toolContainer;
    ViewGroup toolbarContainer;
    private TextView togglePannelButton;
    /**
     * The open guide tip, or null; the doodle and shake-clear tips are not shown while it is set,
     * and the back key removes it.
     */
    View tipView;

    /**
     * Forwards extra_from and the picture extra that goes with it: extra_picinfo for 2,
     * extra_msg_picinfo for 1 or 3, and no picture extra for any other value. The Parcelable casts
     * select the putExtra overload.
     */
    static void openPicsPlay(ProcessingActivity activity, int from) {
        Intent intent = new Intent(activity, PicsPlayActivity.class);
        intent.putExtra("extra_from", from);
        if (from == 2) {
            intent.putExtra("extra_picinfo", (Parcelable) activity.getIntent().getParcelableExtra("extra_picinfo"));
        } else if (from == 1) {
            intent.putExtra("extra_msg_picinfo", (Parcelable) activity.getIntent().getParcelableExtra("extra_msg_picinfo"));
        } else if (from == 3) {
            intent.putExtra("extra_msg_picinfo", (Parcelable) activity.getIntent().getParcelableExtra("extra_msg_picinfo"));
        }
        activity.startActivity(intent);
    }

    /**
     * Reports the stat with count 1 only while TestNumberGuard.isTestAccountLogin() is true; types
     * other than 3 need nothing more. A service that is not bound is only logged.
     */
    static void reportUnlockStat(ProcessingActivity activity, int uid, int type) {
        if (TestNumberGuard.isTestAccountLogin()) {
            if (type == 3) {
                int myUid;
                try {
                    myUid = ConfigHelper.getUid();
                } catch (Exception e) {
                    // Without a current uid the type-3 stat is skipped.
                    return;
                }
                // only count replies to the current user's own picture
                if (uid == myUid || myUid != ((PicMsgItem) activity.getIntent().getParcelableExtra("extra_msg_picinfo")).owner) {
                    // Example: myUid 7, picture owner 7 and uid 9 gets through to the report; uid
                    // 7, or an owner of 8, returns here.
                    return;
                }
            }
            try {
                StatOutlets.reportStat(type, 1);
            } catch (YYServiceNotBoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same order as the send branches in onClick: progress first so the sending flag blocks
     * repeated taps, then the thumbnail and the full image, and if either is null the progress is
     * hidden and nothing is sent.
     */
    static void sendToSelected(ProcessingActivity activity, Set<Integer> selected, int type) {
        activity.showProgress();
        String thumbPath = activity.getThumbnailPath();
        String normalPath = activity.saveCurrentImage();
        if (thumbPath != null && normalPath != null) {
            // The array is sized from the set, so index ends equal to its size; a set {3, 8}
            // becomes [3, 8] or [8, 3] depending on the set's iteration order.
            int[] uids = new int[selected.size()];
            Iterator<Integer> iterator = selected.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                uids[index] = iterator.next();
                index++;
            }
            String msg = activity.messageInput.getText().toString();
            try {
                ExchangeApi.shareToUsers(uids, type, thumbPath, normalPath, msg, new SendToUserCallback(activity, normalPath, thumbPath));
            } catch (YYServiceNotBoundException e) {
                activity.hideProgress();
            }
        } else {
            activity.hideProgress();
        }
    }

    /**
     * Clears the reference only; the view stays in toolContainer. Returns null in every case.
     */
    static View clearTipView(ProcessingActivity activity) {
        activity.tipView = null;
        return null;
    }

    /**
     * Opens the camera screen with extra_from 0 and no transition animation.
     */
    static void openTakePicture(ProcessingActivity activity) {
        Intent intent = new Intent(activity, TakePictureActivity.class);
        intent.putExtra("extra_from", 0);
        // With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing
        // TakePictureActivity are closed rather than a new copy being stacked.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    final void showColorPicker() {
        this.colorPicker.setVisibility(View.VISIBLE);
    }

    private void hideColorPicker() {
        this.colorPicker.setVisibility(View.GONE);
    }

    @Override
    protected final void onResume() {
        // Type 1 is Sensor.TYPE_ACCELEROMETER and rate 3 is SENSOR_DELAY_NORMAL; with onPause
        // unregistering, shakes are read only while the screen is in the foreground.
        super.onResume();
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(1), 3);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Unregistering this listener drops every registration it holds, including the one made in
        // onCreate.
        this.sensorManager.unregisterListener(this);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing);
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // onResume runs after onCreate and registers the same listener again.
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(1), 3);
        this.toolContainer = (ViewGroup) findViewById(R.id.tool_container);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.imageView = (ProcessImageView) findViewById(R.id.image_view);
        // The picture to edit comes from extra_pic_path; this activity becomes the draw listener
        // so onDrawingStateChanged hears stroke start and end.
        String imagePath = getIntent().getStringExtra("extra_pic_path");
        this.imageView.setImagePath(imagePath);
        this.imageView.setDrawListener(this);
        this.editContainer = (ViewGroup) findViewById(R.id.edit_container);
        this.messageInput = (EditText) findViewById(R.id.message_input);
        this.messageInput.setOnTouchListener(new EditTextTouchListener(this));
        this.cancelButton = (ImageButton) findViewById(R.id.cancel_button);
        this.cancelButton.setOnClickListener(this);
        this.sendButton = (Button) findViewById(R.id.send_button);
        this.sendButton.setOnClickListener(this);
        // Values 1, 2 and 3 are the same reply cases the send branch of onClick handles; any other
        // value, including the default 0, gets the plain send label.
        int fromWhere = getIntent().getIntExtra("extra_from", 0);
        if (fromWhere == 1 || fromWhere == 2 || fromWhere == 3) {
            this.sendButton.setText(R.string.processing_send_reply);
        } else {
            this.sendButton.setText(R.string.processing_send);
        }
        this.toolbarContainer = (ViewGroup) findViewById(R.id.toolbar_container);
        this.resetButton = (ImageButton) findViewById(R.id.reset_button);
        this.resetButton.setOnClickListener(this);
        this.leaveMessageButton2 = findViewById(R.id.leave_message_btn);
        this.leaveMessageButton2.setOnClickListener(this);
        this.colorMaskView = (ColorMaskImageView) findViewById(R.id.color_mask_image_view);
        this.colorMaskView.setOnClickListener(this);
        this.pickUserPanel = (ViewFlipper) findViewById(R.id.pick_user_panel);
        this.togglePannelButton = (TextView) findViewById(R.id.toggle_panel_button);
        this.togglePannelButton.setOnClickListener(this);
        this.colorPicker = (ColorPickerView) findViewById(R.id.color_picker);
        this.colorPicker.setListener(this);
        // The mosaic tip is marked shown as soon as it is inflated, so it appears on the first
        // visit only, even if the screen closes before the tip is tapped.
        if (!GuidePrefs.isGuideShown(this, "draw_mosaic")) {
            this.tipView = getLayoutInflater().inflate(R.layout.tip_draw_mosaic, this.toolContainer, false);
            this.toolContainer.addView(this.tipView);
            GuidePrefs.markGuideShown(this, "draw_mosaic");
            this.tipView.setOnClickListener(new DrawMosaicTipClickListener(this));
        }
    }

    /**
     * Called when pen mode is turned on and after a shake reset; shows the doodle tip once, and
     * never while another tip is open.
     */
    private void showDoodleHint() {
        if (!GuidePrefs.isGuideShown(this, "doodle") && this.tipView == null) {
            this.tipView = getLayoutInflater().inflate(R.layout.tip_doodle, this.toolContainer, false);
            this.toolContainer.addView(this.tipView);
            GuidePrefs.markGuideShown(this, "doodle");
            this.tipView.setOnClickListener(new DoodleTipClickListener(this));
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset_button:
                // Finishes the screen with no exit animation.
                finish();
                overridePendingTransition(0, 0);
                return;
            case R.id.cancel_button:
                exitPreviewMode();
                return;
            case R.id.color_mask_image_view:
                // Mode 0 turns pen mode on with the picker's color on both the image and the mask
                // view, shows the picker and may show the doodle tip; any other mode turns the pen
                // off and sets both colors to -1, the same value exitPreviewMode uses.
                if (this.imageView.getMode() == 0) {
                    this.imageView.setPenColor(this.colorPicker.getColor());
                    this.colorMaskView.setMaskColor(this.colorPicker.getColor());
                    this.imageView.setPenMode(true);
                    showColorPicker();
                    showDoodleHint();
                    return;
                }
                this.imageView.setPenColor(-1);
                this.colorMaskView.setMaskColor(-1);
                this.imageView.setPenMode(false);
                hideColorPicker();
                return;
            case R.id.toggle_panel_button:
                toggleUserPanel();
                return;
            case R.id.leave_message_btn:
                // canReset stays true only when the leave-message tip is shown, and then the
                // preview is not entered. Example: the first tap with an empty message shows the
                // tip; the second tap finds the guide marked and enters the preview.
                boolean canReset = true;
                if (!GuidePrefs.isGuideShown(this, "leave_message") && StringUtils.isBlank(this.messageInput.getText().toString())) {
                    this.tipView = getLayoutInflater().inflate(R.layout.tip_leave_message, this.toolContainer, false);
                    this.toolContainer.addView(this.tipView);
                    GuidePrefs.markGuideShown(this, "leave_message");
                    this.tipView.setOnClickListener(new LeaveMessageTipClickListener(this));
                } else {
                    // Typing a message before the first tap also marks the tip as seen, so it
                    // never appears later.
                    if (!StringUtils.isBlank(this.messageInput.getText().toString())) {
                        GuidePrefs.markGuideShown(this, "leave_message");
                    }
                    canReset = false;
                }
                if (!canReset) {
                    // Preview mode: drawing and text are locked, an empty message field is hidden,
                    // and the toolbar and picker give way to the cancel and send buttons;
                    // exitPreviewMode undoes each of these.
                    this.editable = false;
                    this.imageView.setEnabled(false);
                    this.messageInput.setEnabled(false);
                    if (this.messageInput.getText().length() == 0) {
                        this.messageInput.setVisibility(View.GONE);
                    }
                    hideColorPicker();
                    int fromWhere = getIntent().getIntExtra("extra_from", 0);
                    this.cancelButton.setVisibility(View.VISIBLE);
                    this.toolbarContainer.setVisibility(View.GONE);
                    this.sendButton.setVisibility(View.VISIBLE);
                    // Only extra_from 0 shows the user picker; the reply cases send to a target
                    // fixed by the intent.
                    if (fromWhere == 0) {
                        this.togglePannelButton.setVisibility(View.VISIBLE);
                        this.pickUserPanel.setDisplayedChild(0);
                        this.pickUserPanel.setVisibility(View.VISIBLE);
                        // The picker fragment is added once and found again on later entries to
                        // the preview, where its selection is cleared so an earlier choice is not
                        // sent again.
                        this.pickUserFragment = (PickUserFragment) getSupportFragmentManager().findFragmentById(R.id.pick_user);
                        if (this.pickUserFragment == null) {
                            this.pickUserFragment = (PickUserFragment) Fragment.instantiate(this, PickUserFragment.class.getName());
                            this.pickUserFragment.setPickUserListener((PickUserListener) this);
                            getSupportFragmentManager().beginTransaction().add(R.id.pick_user, this.pickUserFragment).commit();
                            return;
                        }
                        this.pickUserFragment.clearSelection();
                        return;
                    }
                    return;
                }
                return;
            case R.id.send_button:
                // showProgress sets sending before any file is written, so repeated taps during a
                // send fall through to here and do nothing.
                if (!this.sending) {
                    int fromWhere2 = getIntent().getIntExtra("extra_from", 0);
                    if (fromWhere2 == 1) {
                        // extra_from 1: both the thumbnail and the full image must be written
                        // before sendToChat gets the message id as order id and the picture's
                        // shared key as password.
                        showProgress();
                        String thumbPath = getThumbnailPath();
                        String normalPath = saveCurrentImage();
                        if (thumbPath == null || normalPath == null) {
                            hideProgress();
                            return;
                        }
                        PicMsgItem picInfo = (PicMsgItem) getIntent().getParcelableExtra("extra_msg_picinfo");
                        String msg = this.messageInput.getText().toString();
                        String password = picInfo.sharedKey;
                        // The (int) cast keeps only the low 32 bits of messageId.
                        int orderId = (int) ((PicMsgItem) getIntent().getParcelableExtra("extra_msg_picinfo")).messageId;
                        try {
                            ExchangeApi.sendToChat(orderId, thumbPath, normalPath, msg, password, new UserUnlockCallback(this, normalPath, thumbPath));
                            return;
                        } catch (YYServiceNotBoundException e) {
                            hideProgress();
                            return;
                        }
                    } else if (fromWhere2 == 2) {
                        // extra_from 2: a missing square picture makes the tap do nothing. The
                        // send goes to item.owner with item.picId, and SquareSendCallback gets the
                        // item so success can mark and remove it.
                        SquarePicInfo item = (SquarePicInfo) getIntent().getParcelableExtra("extra_picinfo");
                        if (item != null) {
                            showProgress();
                            String thumbPath2 = getThumbnailPath();
                            String normalPath2 = saveCurrentImage();
                            if (thumbPath2 == null || normalPath2 == null) {
                                hideProgress();
                                return;
                            }
                            String msg2 = this.messageInput.getText().toString();
                            try {
                                ExchangeApi.shareToChat(item.owner, thumbPath2, normalPath2, msg2, item.picId, new SquareSendCallback(this, normalPath2, thumbPath2, item));
                                return;
                            } catch (YYServiceNotBoundException e) {
                                hideProgress();
                                return;
                            }
                        } else {
                            return;
                        }
                    } else if (fromWhere2 == 3) {
                        // extra_from 3: the received picture is shared by its message id and
                        // shared key; the same id is given to SquareReplyCallback, which passes it
                        // to reportUnlockStat as the uid.
                        PicMsgItem item2 = (PicMsgItem) getIntent().getParcelableExtra("extra_msg_picinfo");
                        if (item2 != null) {
                            showProgress();
                            String thumbPath3 = getThumbnailPath();
                            String normalPath3 = saveCurrentImage();
                            if (thumbPath3 == null || normalPath3 == null) {
                                hideProgress();
                                return;
                            }
                            String msg3 = this.messageInput.getText().toString();
                            try {
                                ExchangeApi.shareToChat((int) item2.messageId, thumbPath3, normalPath3, msg3, item2.sharedKey, new SquareReplyCallback(this, normalPath3, thumbPath3, (int) item2.messageId));
                                return;
                            } catch (YYServiceNotBoundException e) {
                                hideProgress();
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        // Four outcomes from the picker: isAllSelected true with users in the set
                        // sends to those users; true with an empty set uploads alone; false with
                        // an empty set shows a toast; false with users opens a confirm dialog.
                        boolean allSelected = this.pickUserFragment.isAllSelected();
                        Set<Integer> selected = this.pickUserFragment.getSelectedPhones();
                        if (allSelected && !selected.isEmpty()) {
                            // The user panel is hidden while the files are written; its earlier
                            // visibility is remembered so each failure path can show it again and
                            // the callback receives it.
                            boolean userPannelVisible = isUserPanelVisible();
                            if (userPannelVisible) {
                                toggleUserPanel();
                            }
                            showProgress();
                            String thumbPath5 = getThumbnailPath();
                            String normalPath5 = saveCurrentImage();
                            if (thumbPath5 == null || normalPath5 == null) {
                                hideProgress();
                                if (userPannelVisible) {
                                    toggleUserPanel();
                                    return;
                                }
                                return;
                            }
                            // Selected users are copied into an int array in set iteration order,
                            // as in sendToSelected.
                            int[] uids = new int[selected.size()];
                            Iterator<Integer> iterator = selected.iterator();
                            int index = 0;
                            while (iterator.hasNext()) {
                                uids[index] = iterator.next();
                                index++;
                            }
                            String msg5 = this.messageInput.getText().toString();
                            try {
                                ExchangeApi.sharePicture(uids, thumbPath5, normalPath5, msg5, new SendToUserSquareCallback(this, normalPath5, thumbPath5, userPannelVisible));
                                return;
                            } catch (YYServiceNotBoundException e) {
                                hideProgress();
                                if (userPannelVisible) {
                                    toggleUserPanel();
                                    return;
                                }
                                return;
                            }
                        } else if (allSelected) {
                            boolean userPannelVisible = isUserPanelVisible();
                            if (userPannelVisible) {
                                toggleUserPanel();
                            }
                            showProgress();
                            String thumbPath4 = getThumbnailPath();
                            String normalPath4 = saveCurrentImage();
                            if (thumbPath4 == null || normalPath4 == null) {
                                hideProgress();
                                if (userPannelVisible) {
                                    toggleUserPanel();
                                    return;
                                }
                                return;
                            }
                            String msg4 = this.messageInput.getText().toString();
                            try {
                                // Nobody picked: the picture is uploaded without recipients
                                // through uploadPicture.
                                ExchangeApi.uploadPicture(thumbPath4, normalPath4, msg4, new SendToSquareCallback(this, normalPath4, thumbPath4, userPannelVisible));
                                return;
                            } catch (YYServiceNotBoundException e) {
                                hideProgress();
                                if (userPannelVisible) {
                                    toggleUserPanel();
                                    return;
                                }
                                return;
                            }
                        } else if (selected.isEmpty()) {
                            // No send happens and the sending flag was never set, so the user can
                            // pick someone and tap again.
                            Toast.makeText(getApplicationContext(), R.string.processing_pick_someone, Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            boolean userPannelVisible2 = isUserPanelVisible();
                            if (userPannelVisible2) {
                                toggleUserPanel();
                            }
                            // Cancelling the dialog goes to CancelFlagListener with the panel's
                            // earlier visibility; the chosen option goes to ChoiceSelectionHandler
                            // with the selected set.
                            ConfirmDialog dialog = new ConfirmDialog(this);
                            dialog.setCancelable(true);
                            dialog.setOnCancelListener(new CancelFlagListener(this, userPannelVisible2));
                            dialog.setListener(new ChoiceSelectionHandler(this, selected));
                            dialog.show();
                            return;
                        }
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key first closes an open tip, then leaves preview mode, and only then closes
        // the screen. It is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.tipView != null) {
                // Removing the view and clearing the field together lets the next tip be shown.
                this.toolContainer.removeView(this.tipView);
                this.tipView = null;
            } else if (!this.editable) {
                exitPreviewMode();
            } else {
                finish();
                overridePendingTransition(0, 0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onSizeSelected(int size) {
        // All three picker callbacks pass their value unchanged to both the mask color and the pen
        // color, keeping the two views in step.
        this.colorMaskView.setMaskColor(size);
        this.imageView.setPenColor(size);
    }

    @Override
    public final void onColorSelected(int color) {
        this.colorMaskView.setMaskColor(color);
        this.imageView.setPenColor(color);
    }

    @Override
    public final void onStyleSelected(int style) {
        this.colorMaskView.setMaskColor(style);
        this.imageView.setPenColor(style);
    }

    /**
     * Renders the drawing to a bitmap, writes it, and recycles the bitmap whether or not the write
     * worked; a null bitmap or a failed write shows save_failed and returns null, which every send
     * path treats as a reason to stop.
     */
    final String saveCurrentImage() {
        Bitmap result = this.imageView.createResultBitmap();
        if (result != null) {
            // The file name is fixed, so each call overwrites the previous full image; the success
            // callbacks delete it.
            File tempFile = saveBitmapToTemp(result);
            if (!result.isRecycled()) {
                result.recycle();
            }
            if (tempFile != null) {
                return tempFile.getAbsolutePath();
            }
        }
        Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
        return null;
    }

    final String getThumbnailPath() {
        // The image view writes a compressed copy with argument 120 on a 2G network and 180
        // otherwise. A null result shows no toast here, so if only the thumbnail fails the send
        // stops silently.
        File compressedImage = this.imageView.saveCompressedFile(NetworkUtils.is2GNetwork(this) ? 120 : 180);
        if (compressedImage == null) {
            return null;
        }
        return compressedImage.getAbsolutePath();
    }

    /**
     * Writes the bitmap as JPEG at quality 95 to .temp_thumbnail in the cache directory and
     * returns the file only after flush and close succeed; a null bitmap or an I/O error gives
     * null.
     */
    private File saveBitmapToTemp(Bitmap pic) {
        File file = null;
        if (pic != null) {
            BufferedOutputStream bufferedOutputStream = null;
            try {
                File tempFile = new File(CacheFileUtils.getCacheDirectory(this), ".temp_thumbnail");
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
                pic.compress(Bitmap.CompressFormat.JPEG, 95, bufferedOutputStream);
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                file = tempFile;
            } catch (FileNotFoundException e) {
                return file;
            } catch (IOException e) {
                return file;
            } finally {
                // Closes the stream when an exception came before the close above; any error from
                // this close is ignored so the result set earlier stands.
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return file;
    }

    final void showProgress() {
        // The bar is reset to 0 of 100, so the values the send callbacks pass to onProgress read
        // as percent.
        this.sending = true;
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setMax(100);
        this.progressBar.setProgress(0);
        showProgressDialog(R.string.processing_sending);
    }

    /**
     * Public because the send callbacks call it on both failure and success, which clears the
     * sending flag and allows another send.
     */
    public final void hideProgress() {
        this.sending = false;
        this.progressBar.setVisibility(View.GONE);
        hideProgressDialog();
    }

    protected final void broadcastRemoveSquarePic(SquarePicInfo picInfo) {
        // The picture goes out as extra_picinfo in an action_remove_square_pic broadcast.
        Intent i = new Intent("action_remove_square_pic");
        i.putExtra("extra_picinfo", (Parcelable) picInfo);
        sendBroadcast(i);
    }

    protected final void deleteSquarePic(String pidId) {
        // The result goes to MarkPicResultHandler; an unbound service is ignored with no feedback.
        try {
            ExchangeApi.markPic(pidId, new MarkPicResultHandler(this, pidId));
        } catch (YYServiceNotBoundException e) {
        }
    }

    /**
     * Runs anim_sending on the image view with EntryAnimationListener receiving its events; the
     * success callbacks call it after deleting their files.
     */
    protected final void playFlipAnimation() {
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_sending);
        animationSet.setAnimationListener(new EntryAnimationListener(this));
        this.imageView.startAnimation(animationSet);
    }

    @Override
    public final void onConfirm() {
        // Flips to child 1 and adds the invite fragment only the first time; later calls find it
        // under R.id.contact.
        this.pickUserPanel.setDisplayedChild(1);
        if (getSupportFragmentManager().findFragmentById(R.id.contact) == null) {
            InviteContactFragment fragment = (InviteContactFragment) Fragment.instantiate(this, InviteContactFragment.class.getName());
            fragment.setInviteListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.contact, fragment).commit();
        }
    }

    @Override
    public final void onInvite() {
        // Returns the flipper to child 0.
        this.pickUserPanel.setDisplayedChild(0);
    }

    /**
     * Flips the user panel's visibility and swaps the button's arrow: show_contact_up when the
     * panel is hidden, show_contact_down when it is shown.
     */
    final void toggleUserPanel() {
        Drawable d;
        if (this.pickUserPanel.getVisibility() == View.VISIBLE) {
            this.pickUserPanel.setVisibility(View.GONE);
            d = getResources().getDrawable(R.drawable.show_contact_up);
        } else {
            this.pickUserPanel.setVisibility(View.VISIBLE);
            d = getResources().getDrawable(R.drawable.show_contact_down);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size first.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        this.togglePannelButton.setCompoundDrawables(d, null, null, null);
    }

    private boolean isUserPanelVisible() {
        return this.pickUserPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Undoes the preview mode set by the leave-message button; pen mode is also turned off, so the
     * user returns without a pen even if one was active before.
     */
    private void exitPreviewMode() {
        this.editable = true;
        this.imageView.setEnabled(true);
        this.imageView.setPenMode(false);
        this.imageView.setPenColor(-1);
        this.colorMaskView.setMaskColor(-1);
        this.messageInput.setEnabled(true);
        this.messageInput.setVisibility(View.VISIBLE);
        this.cancelButton.setVisibility(View.GONE);
        this.sendButton.setVisibility(View.GONE);
        this.toolbarContainer.setVisibility(View.VISIBLE);
        this.togglePannelButton.setVisibility(View.GONE);
        this.pickUserPanel.setVisibility(View.GONE);
    }

    @Override
    public final void onDrawingStateChanged(boolean drawing) {
        // Drawing start hides the message area, toolbar, picker and keyboard and cancels a pending
        // shakeClearRunnable; a new stroke within 500 ms of the last one keeps the controls
        // hidden.
        if (drawing) {
            this.handler.removeCallbacks(this.shakeClearRunnable);
            this.messageInput.setCursorVisible(false);
            this.messageInput.setHint(R.string.processing_message_hint);
            this.editContainer.setVisibility(View.GONE);
            this.toolbarContainer.setVisibility(View.GONE);
            hideColorPicker();
            hideKeyboard(this.messageInput);
            return;
        }
        // The shake-clear tip is shown once, after the first stroke ends, and only if no other tip
        // is open.
        if (!GuidePrefs.isGuideShown(this, "shake_clear") && this.tipView == null) {
            this.tipView = getLayoutInflater().inflate(R.layout.tip_shake_clear, this.toolContainer, false);
            this.toolContainer.addView(this.tipView);
            GuidePrefs.markGuideShown(this, "shake_clear");
            this.tipView.setOnClickListener(new ShakeClearTipClickListener(this));
        }
        this.handler.postDelayed(this.shakeClearRunnable, 500);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // values[0..2] are the accelerations along the x, y and z axes.
        float axisX = event.values[0];
        float axisY = event.values[1];
        float axisZ = event.values[2];
        this.lastAccel = this.currentAccel;
        this.currentAccel = (float) Math.sqrt((double) (((axisX * axisX) + (axisY * axisY)) + (axisZ * axisZ)));
        // Each reading adds the change in magnitude to 90% of the old force. Example: at rest the
        // magnitude is about 9.8 and the force near 0; a reading of 16 adds about 6.2, which
        // passes 5 and resets the drawing.
        this.shakeForce = (this.shakeForce * 0.9f) + (this.currentAccel - this.lastAccel);
        // The image view is disabled in preview mode, so shaking has no effect there.
        if (this.shakeForce > 5.0f && this.imageView != null && this.imageView.isEnabled()) {
            this.imageView.reset();
            // After a reset the doodle tip is offered, but only once the shake-clear tip has been
            // seen and no tip is open.
            if (this.tipView == null && GuidePrefs.isGuideShown(this, "shake_clear")) {
                showDoodleHint();
            }
        }
    }

    /**
     * Accuracy changes are not used.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }
}
