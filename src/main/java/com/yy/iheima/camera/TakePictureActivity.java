/*
 * Capture screen that gets a picture from the live camera or the gallery and passes its file path
 * to ProcessingActivity. On the camera path, onCameraReady opens the camera and onPreviewStarted
 * enables capture. onPictureTaken then runs PictureProcessTask on a background thread, which
 * writes tempFile and returns through ProcessedPictureDisplayTask. The gallery path copies the
 * picked file into tempFile and sends it through CropImage first. While the gallery or crop screen
 * is in front, waitingResult keeps the preview from restarting until a result arrives.
 */
package com.yy.iheima.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.guide.LayoutSizes;
import com.yy.iheima.msgcenter.PicMsgItem;
import com.yy.iheima.processing.ProcessingActivity;
import com.yy.iheima.util.DisplayUtil;
import com.yy.iheima.util.CacheFileUtils;
import com.yy.iheima.util.SoundPlayer;
import com.yy.iheima.util.cropimage.CropImage;
import com.yy.sdk.util.Logger;
import com.yy.mosaic.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class TakePictureActivity extends BaseActivity
    implements View.OnClickListener, CameraEventListener
{
    /**
     * handleActivityResult compares request codes against the literal values 1 and 2.
     */
    private static final int REQ_GALLERY = 1;
    private static final int REQ_CROP_PIC = 2;
    private CameraView cameraView;
    private ImageButton switchButton;
    private ImageButton galleryButton;
    private ImageButton captureButton;
    /**
     * True from launching the gallery until the gallery or crop flow ends.
     */
    private boolean waitingResult;
    /**
     * Carried across pause and recreation so the same camera is reopened.
     */
    private int lastCameraId = -1;

    /**
     * Guide overlay and its parent, both null once dismissed or when the guide was not shown.
     */
    ViewGroup guideContainer;
    View guideView;
    /**
     * Both a processed capture and a copied gallery image are written here, each replacing the
     * last.
     */
    File tempFile;

    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_takepicture);
        this.cameraView = ((CameraView)findViewById(R.id.pic_root));
        this.cameraView.setListener(this);
        this.cameraView.setOnClickListener(this);

        this.galleryButton = ((ImageButton)findViewById(R.id.btn_openGallery));
        this.galleryButton.setOnClickListener(this);

        this.captureButton = ((ImageButton)findViewById(R.id.btn_capture));
        this.captureButton.setOnClickListener(this);
        // Capture stays disabled until onPreviewStarted reports an open camera.
        this.captureButton.setEnabled(false);

        this.switchButton = ((ImageButton)findViewById(R.id.btn_switch));
        this.switchButton.setOnClickListener(this);
        // Shown only once a front camera is known to exist.
        this.switchButton.setVisibility(View.INVISIBLE);

        this.tempFile = new File(CacheFileUtils.getCacheDirectory(this), ".temp_origin");

        if (savedInstanceState != null) {
            // A missing key gives -1, which setCameraId ignores.
            this.lastCameraId = savedInstanceState.getInt("lastCameraId", -1);
        }

        SharedPreferences pref = getSharedPreferences("pre_guide", Context.MODE_PRIVATE);

        // The flag is saved as soon as the guide is shown, so later launches skip the guide and
        // the manufacturer toast even if the guide was never dismissed.
        if (!pref.getBoolean("show_camera_guide", false)) {
            if ((Build.MANUFACTURER != null) && (Build.MANUFACTURER.contains("Meizu"))) {
                Toast.makeText(getApplicationContext(), getString(R.string.meizu_camera_info), Toast.LENGTH_LONG).show();
            }
            this.guideContainer = ((ViewGroup)findViewById(R.id.fragment_container));
            this.guideView = getLayoutInflater().inflate(R.layout.layout_camera_guide, this.guideContainer, false);
            this.guideContainer.addView(this.guideView);

            getSharedPreferences("pre_guide", Context.MODE_PRIVATE).edit().putBoolean("show_camera_guide", true).commit();

            this.guideView.setOnClickListener(new GuideDismissClickListener(this));
        }
    }

    protected final void onPause()
    {
        super.onPause();
        // Remembers the active camera so onCameraReady reopens it after resume or recreation.
        this.cameraView.stopPreview();
        this.lastCameraId = this.cameraView.getCameraId();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("lastCameraId", this.lastCameraId);
    }

    protected final void onResume()
    {
        super.onResume();
        // Preview stays stopped while a gallery or crop result is pending; CameraView.startPreview
        // also does nothing unless the camera is open.
        if (!this.waitingResult) {
            this.cameraView.startPreview();
        }
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only removes the guide overlay, and later presses get
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.guideContainer != null) && (this.guideView != null)) {
            this.guideContainer.removeView(this.guideView);
            this.guideContainer = null;
            this.guideView = null;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_capture:
            SoundPlayer.playSound(getApplicationContext(), SoundPlayer.cameraClickKey);
            // CameraView ignores this unless preview is running, so taps during processing have no
            // effect.
            this.cameraView.takePicture();
            break;
        case R.id.btn_openGallery:
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQ_GALLERY);
                // Set only if the launch did not throw; on failure a toast appears and the preview
                // keeps running.
                this.waitingResult = true;
            } catch (Exception e) {
                Logger.error(TakePictureActivity.class.getSimpleName(), e.toString());
                Toast.makeText(getApplicationContext(), R.string.select_gallery_err, Toast.LENGTH_LONG).show();
            }
            break;
        case R.id.btn_switch:
            this.cameraView.switchCamera();
            break;
        // Tapping the preview itself focuses the camera.
        case R.id.pic_root:
            this.cameraView.autoFocus();
            break;
        }
    }

    final void openProcessing(String filePath)
    {
        Intent intent = new Intent(this, ProcessingActivity.class);
        intent.putExtra("extra_pic_path", filePath);
        // extra_from picks which parcelable extra is forwarded: types 1 and 3 forward
        // extra_msg_picinfo, type 2 forwards extra_picinfo, and 0 or any other value forwards only
        // the type.
        int type = getIntent().getIntExtra("extra_from", 0);
        intent.putExtra("extra_from", type);
        if (type == 1)
            intent.putExtra("extra_msg_picinfo", (PicMsgItem)getIntent().getParcelableExtra("extra_msg_picinfo"));
        else if (type == 2)
            intent.putExtra("extra_picinfo", (Parcelable)getIntent().getParcelableExtra("extra_picinfo"));
        else if (type == 3)
            intent.putExtra("extra_msg_picinfo", (Parcelable)getIntent().getParcelableExtra("extra_msg_picinfo"));
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public final void onCameraNotFound()
    {
        Logger.verbose(TakePictureActivity.class.getSimpleName(), "cameraNotFound");
        showCameraError();
    }

    public final void onCameraOpenFailed()
    {
        Logger.verbose(TakePictureActivity.class.getSimpleName(), "cameraOpenFailed");
        showCameraError();
    }

    private void showCameraError() {
		new AlertDialog.Builder(this).setTitle(R.string.yymeeting_err_unknown).setMessage(R.string.camera_not_found).setPositiveButton(R.string.camera_not_found_confirm,
				null).create().show();
	}

    public final void onCameraReady()
    {
        // Skipped while a result is pending; surfaceCreated can fire again when the surface
        // returns, which calls this again.
        if (!this.waitingResult) {
            this.cameraView.setCameraId(this.lastCameraId);
            this.cameraView.openCamera();
        }
    }

    public final void onPreviewStarted() {
        this.captureButton.setEnabled(true);
        // The switch button shows only if a front camera was found.
        if (this.cameraView.hasFrontCamera()) {
            this.switchButton.setVisibility(View.VISIBLE);
        } else {
            this.switchButton.setVisibility(View.INVISIBLE);
        }
        // Starting preview through CameraView sets its previewing flag, which takePicture
        // requires.
        if (!this.waitingResult)
            this.cameraView.startPreview();
    }

    public final void onPictureTaken(byte[] jpegData, boolean mirrored)
    {
        // The progress dialog stays up until ProcessedPictureDisplayTask hides it on the main
        // thread.
        this.cameraView.stopPreview();
        showProgress(R.string.processing_picture);
        // Decoding, transforming and saving run off the main thread.
        new Thread(new PictureProcessTask(this, jpegData, mirrored)).start();
    }

    /**
     * Writes a quality-100 JPEG to tempFile and returns false on file errors; the close in finally
     * covers paths that throw before the explicit close.
     */
    final boolean saveBitmap(Bitmap bitmap)
    {
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(this.tempFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return true;
        } catch (FileNotFoundException err) {
            return false;
        } catch (IOException err) {
            return false;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.handleActivityResult(requestCode, resultCode, data);

        // A resultCode of -1 is Activity.RESULT_OK.
        if (requestCode == 1) {
            String imgPath = null;
            if ((resultCode == -1) && (data != null)) {
                Uri selectedImage = data.getData();
                if ((selectedImage != null) && selectedImage.getScheme().equals("content"))
                {
                    // _data is the MediaStore column holding a file path; without a matching row
                    // or column imgPath stays null.
                    String[] filePathColumn = { "_data" };

                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        try {
                            // Move to first row 
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                if (columnIndex >= 0) {
                                    imgPath = cursor.getString(columnIndex);
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                } else if ((selectedImage != null) && selectedImage.getScheme().equals("file")) {
                    imgPath = selectedImage.getPath();
                }
            }
            // The picked image is copied into tempFile so cropping works on a private copy.
            if ((imgPath != null) && (CacheFileUtils.copyFile(new File(imgPath), this.tempFile)))
            {
                String path = this.tempFile.getAbsolutePath();

                int width = DisplayUtil.getScreenWidth(this);
                int height = DisplayUtil.getScreenHeight(this);

                // Crop size is the screen size, shrunk to panel width keeping its aspect: screen
                // 1080x1920 with panel 720 gives 720x1280 (1920*720/1080). Multiplying before
                // dividing keeps integer precision.
                if (width > LayoutSizes.getPanelWidth(this)) {
                    height = height * LayoutSizes.getPanelWidth(this) / width;
                    width = LayoutSizes.getPanelWidth(this);
                }

                Intent mCropIntent = new Intent(this, CropImage.class);
                mCropIntent.putExtra("image-path", path);
                mCropIntent.putExtra("aspectX", width);
                mCropIntent.putExtra("aspectY", height);
                mCropIntent.putExtra("outputX", width);
                mCropIntent.putExtra("outputY", height);
                startActivityForResult(mCropIntent, REQ_CROP_PIC);
            } else {
                // Nothing usable was picked, so the camera resumes.
                this.waitingResult = false;
                this.cameraView.startPreview();
            }
        }
        else if (requestCode == 2) {
            // Cropping has ended either way; a successful crop returns its output file in
            // image-path, otherwise preview restarts.
            this.waitingResult = false;
            if ((resultCode == -1) && (data != null))
                openProcessing(data.getStringExtra("image-path"));
            else
                this.cameraView.startPreview();
        }
    }
}
