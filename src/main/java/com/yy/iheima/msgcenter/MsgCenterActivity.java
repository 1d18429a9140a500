/*
 * Message-center screen that lists received picture messages, lets the user pick and delete them
 * in an edit mode, and opens a viewer or camera screen when a row is tapped. LoadMessagesTask
 * fills the list on resume and again whenever MsgCenterObserver reports a change under the chat
 * timeline URI. The editing flag, editButton, adapter, listView, tipView and tipContainer are
 * package-visible because ConfirmClickListener, LoadMessagesTask and ScrollClickListener read and
 * change them directly.
 */
package com.yy.iheima.msgcenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.mosaic.R;
import com.yy.iheima.camera.TakePictureActivity;
import com.yy.iheima.contacts.TestNumberGuard;
import com.yy.iheima.square.PicsPlayActivity;
import com.yy.iheima.square.SquareActivity;
import com.yy.iheima.guide.GuidePrefs;
import com.yy.mosaic.content.HistoryProvider;
import com.yy.sdk.service.NotificationHelper;

import java.util.List;

public final class MsgCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageButton squareButton;
    
    /**
     * Reloads the list on content changes; registered in onResumed and unregistered in onDestroy.
     */
    private ContentObserver historyObserver = new MsgCenterObserver(this, handler);
    /**
     * Non-null only while the first-message tip is on screen; LoadMessagesTask adds it and
     * onItemClick removes it.
     */
    View tipView;
    ViewGroup tipContainer;
    TextView editButton;
    ProgressBar progressBar;
    ListView listView;
    PicMsgAdapter adapter;
    /**
     * True while rows show check boxes; toggleEditMode, onKeyDown and ConfirmClickListener flip it
     * and must keep editButton's label and the adapter's select mode in step.
     */
    boolean editing;
    
    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        
        tipContainer = (ViewGroup) findViewById(R.id.message_overlay);
        
        squareButton = (ImageButton) findViewById(R.id.btn_square);
        squareButton.setOnClickListener(this);

        editButton = (TextView) findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.pb_loading);

        listView = (ListView) findViewById(R.id.lv_messages);
        adapter = new PicMsgAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        Button scrollBtn = (Button) findViewById(R.id.btn_scroll_bottom);
        // The scroll button appears only while TestNumberGuard reports sync as active.
        if (!TestNumberGuard.isSyncActive()) {
        	scrollBtn.setVisibility(View.GONE);
        }else{
        	scrollBtn.setVisibility(View.VISIBLE);
        	scrollBtn.setOnClickListener(new ScrollClickListener(this));
        }
    }

    /** {@inheritDoc} */
    @Override protected void onResumed() {
        super.onResumed();
        NotificationHelper.cancelAllNotifications(this);
        // The true argument also reports changes to URIs below CHAT_TIMELINE_URI.
        getContentResolver().registerContentObserver(HistoryProvider.CHAT_TIMELINE_URI, true, historyObserver);
        loadMessages();
    }

    /** {@inheritDoc} */
    @Override protected void onPause() {
        super.onPause();
        NotificationHelper.cancelAllNotifications(this);
    }

    /** {@inheritDoc} */
    @Override protected void onDestroy() {
        super.onDestroy();

        // Passing null makes CursorAdapter close the cursor it holds.
        adapter.changeCursor((Cursor) null);
        getContentResolver().unregisterContentObserver(historyObserver);
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_edit:
            toggleEditMode();
            break;
        case R.id.btn_square:
            SquareActivity.start(this);
            break;
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves edit mode instead of closing the screen; any other key, or back outside edit
        // mode, gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || !editing) {
            return super.onKeyDown(keyCode, event);
        }
        toggleEditMode();
        return true;
    }

    private void toggleEditMode() {
        if (!editing) {
            editing = true;
            editButton.setText(R.string.lbl_complete);
            adapter.setSelectMode(editing);
        } else {
            // Leaving edit mode with a selection asks first; ConfirmClickListener then deletes and
            // exits edit mode, while Cancel keeps editing on with the selection intact.
            List<PicMsgItem> selected = adapter.getSelectedItems();
            if (!selected.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.lbl_delete).setMessage(R.string.msg_are_you_sure_to_delete);
                builder.setPositiveButton(R.string.lbl_delete, new ConfirmClickListener(this));
                builder.setNegativeButton(R.string.lbl_cancel, null);
                builder.create().show();
            } else {
                editing = false;
                editButton.setText(R.string.lbl_edit);
                adapter.setSelectMode(editing);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps are ignored in edit mode, where selection goes through the row check boxes.
        if (editing) return;
        // The first tap on any row dismisses the tip and records it, so LoadMessagesTask stops
        // adding it.
        if (tipView != null) {
            GuidePrefs.markGuideShown(this, "msgcenter_first_msg");
            tipContainer.removeView(tipView);
            tipView = null;
        }
        PicMsgItem item = (PicMsgItem) adapter.getItem(position);
        // chatType 0 rows pass extra_from 1 and all others pass 3. Each opens PicsPlayActivity
        // when flag is 1 or sync is active, otherwise TakePictureActivity, with the item itself as
        // a Parcelable extra.
        if (item.chatType == 0) {
            if ((item.flag == 1) || TestNumberGuard.isSyncActive()) {
                Intent intent = new Intent(this, PicsPlayActivity.class);
                intent.putExtra("extra_from", 1);
                intent.putExtra("extra_msg_picinfo", item);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, TakePictureActivity.class);
                intent.putExtra("extra_from", 1);
                intent.putExtra("extra_msg_picinfo", item);
                startActivity(intent);
            }
        } else {
        	if ((item.flag == 1 || TestNumberGuard.isSyncActive())) {
                Intent intent = new Intent(this, PicsPlayActivity.class);
                intent.putExtra("extra_from", 3);
                intent.putExtra("extra_msg_picinfo", item);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, TakePictureActivity.class);
                intent.putExtra("extra_from", 3);
                intent.putExtra("extra_msg_picinfo", item);
                startActivity(intent);
            }
        }
    }

    final void loadMessages() {
        // Each call starts a new task; whichever finishes last sets the cursor the adapter shows.
        new LoadMessagesTask(this, (byte) 0).execute();
    }
}
