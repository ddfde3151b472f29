/*
 * Reply bar combining a text field, optional attached photos and a send action, all reported to a
 * host through PhotoActionListener. Tapping the text area reveals the photo and send controls. The
 * photo icon opens a bottom dialog whose camera and gallery buttons ask the host to start an
 * activity with one of two request codes. The host must then pass the result to
 * handleActivityResult, which turns it into a file path added to two parallel lists: photos for
 * posting and list for the grid adapter. Send posts the text and paths, then resets the view.
 */
package com.tortenor.property.activities.common.reply;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.adapters.UploadImageAdapter2;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.entities.UploadImageEntity;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.stats.ImageUtils2;
import com.tortenor.property.views.NoScrollGridView;
import com.tortenor.property.widgets.photoview.BitmapDecoder;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WriteReplyPhotoView extends LinearLayout implements View.OnClickListener {

    private LinearLayout titleTextLayout, sendLayout;
    private EditText titleText;
    private TextView sendOut;
    private ImageView pickPhotoImg;
    private PhotoActionListener listener;

    private NoScrollGridView photoGridView;

    private UploadImageAdapter2 photoAdapter;
    /**
     * Photo file paths in the order they were added; kept index-aligned with list, because
     * deletion removes the same position from both.
     */
    private List<String> photos = new ArrayList<>();
    /**
     * Entities shown by the grid adapter; each holds the same path as the photos entry at its
     * index.
     */
    private List<UploadImageEntity> list = new ArrayList<>();
    private InputMethodManager inputMethodManager;
    private DialogPlus pickDialog;

    /**
     * Set while the pick dialog is in use, so the text field losing focus does not hide the photo
     * and send controls; cleared on cancel, on send and in clearFocus.
     */
    private boolean focusedForPhoto = false;

    public WriteReplyPhotoView(Context context) {
        this(context, null);
    }

    public WriteReplyPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WriteReplyPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_reply_title_text_photo, this);

        initView();
    }

    private void initView() {
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        titleTextLayout = (LinearLayout) findViewById(R.id.reply_title_text_layout);
        sendLayout = (LinearLayout) findViewById(R.id.send_layout);
        titleText = (EditText) findViewById(R.id.title_text);
        pickPhotoImg = (ImageView) findViewById(R.id.pick_photo_img);
        sendOut = (TextView) findViewById(R.id.send_out);

        photoGridView = (NoScrollGridView) findViewById(R.id.photo_gridview);

        titleTextLayout.setOnClickListener(this);
        titleText.setOnClickListener(this);
        pickPhotoImg.setOnClickListener(this);
        sendOut.setOnClickListener(this);

        // The adapter is bound to the list object itself, so changes to list only show up after
        // notifyDataSetChanged.
        photoAdapter = new UploadImageAdapter2(getContext(), list);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                // A long press with no photos shows an error toast; otherwise only positions
                // inside list lead to the delete prompt. Returning true consumes the long press
                // either way.
                if (list.size() == 0) {
                    Toast.makeText(getContext(), getResources().getString(R.string.error_no_image_delete), Toast.LENGTH_LONG).show();
                } else if (list.size() != 0 && position <= list.size() - 1) {
                    confirmDeletePhoto(position);
                }
                return true;
            }
        });

        titleText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Outside photo picking, the controls follow focus: they are shown when the field
                // gains focus and hidden when it loses it.
                if (!focusedForPhoto) {
                    pickPhotoImg.setVisibility(hasFocus ? VISIBLE : GONE);
                    sendLayout.setVisibility(hasFocus ? VISIBLE : GONE);
                }
            }
        });
    }

    private void confirmDeletePhoto(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.prompt_delete_images));
        builder.setNegativeButton(getResources().getString(R.string.action_cancel_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.action_sure_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm, the path is dropped from BitmapDecoder.loadedPaths before the entry
                // goes, then the same index is removed from both lists; the grid hides once
                // nothing is left.
                String imageBitmap = list.get(position).getImageBitmap();
                BitmapDecoder.loadedPaths.remove(imageBitmap);
                list.remove(position);
                photos.remove(position);
                photoAdapter.notifyDataSetChanged();
                if (list.size() <= 0) {
                    photoGridView.setVisibility(GONE);
                }
            }
        });
        builder.show();
    }


    /**
     * Request codes handed to the host through camera() and photos(); handleActivityResult tells
     * the two results apart by them, so the host must pass back the code it was given.
     */
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Focuses the text field first, then requests the soft keyboard for it with the implicit flag.
     */
    public void showKeyboard() {
        titleText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(titleText, InputMethodManager.SHOW_IMPLICIT);
    }

    //清除焦点
    @Override
    public void clearFocus() {
        // Photo-picking mode is reset first, so the focus listener fired by titleText.clearFocus
        // also hides the controls; they are hidden explicitly as well for the case where the field
        // had no focus.
        focusedForPhoto = false;
        titleText.clearFocus();
        pickPhotoImg.setVisibility(GONE);
        sendLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // One handler serves both this view's own children and the buttons inside the pick dialog,
        // told apart by view id.
        switch (v.getId()) {
            case R.id.reply_title_text_layout:
                pickPhotoImg.setVisibility(VISIBLE);
                sendLayout.setVisibility(VISIBLE);
                break;
            case R.id.title_text:
                pickPhotoImg.setVisibility(VISIBLE);
                sendLayout.setVisibility(VISIBLE);
                break;
            case R.id.pick_photo_img:
                // Entering photo-picking mode before the dialog opens keeps the controls visible
                // when the keyboard hides and the field loses focus.
                focusedForPhoto = true;
                showPickDialog();
                break;

            case R.id.send_out:
                String content = titleText.getText().toString();
                // Only text with a non-whitespace character is sent: "  " shows the error toast,
                // while " hi " is posted as-is, untrimmed.
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
                    focusedForPhoto = false;
                    pickPhotoImg.setVisibility(GONE);
                    sendLayout.setVisibility(GONE);
                    // setListener must have been called before this point, since this path uses
                    // the listener directly. post receives the live photos list, which is cleared
                    // right after the call; the field, both lists, the grid and the keyboard are
                    // then reset.
                    listener.post(content, photos);
                    titleText.setText("");
                    photos.clear();
                    list.clear();
                    photoAdapter.notifyDataSetChanged();
                    photoGridView.setVisibility(GONE);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(titleText.getWindowToken(), 0);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.error_no_reply_ling), Toast.LENGTH_LONG).show();
                }
                break;

            // The camera and gallery buttons only notify the host, which starts the activity; this
            // code later closes the dialog in handleActivityResult or on cancel.
            case R.id.from_camera:
                if (listener != null) {
                    listener.camera(REQUEST_CAMERA);
                }
                break;
            case R.id.from_images:
                if (listener != null) {
                    listener.photos(REQUEST_IMAGES);
                }
                break;
            case R.id.from_cancel:
                focusedForPhoto = false;
                if (pickDialog != null) pickDialog.dismiss();
                break;
        }

    }

    /**
     * Shows or hides the photo and send controls together, using a View visibility constant such
     * as VISIBLE or GONE.
     */
    public void setReplyVisible(int visibel) {
        pickPhotoImg.setVisibility(visibel);
        sendLayout.setVisibility(visibel);
    }

    //返回结果
    public void handleActivityResult(int requestCode, Intent data) {
        // The pick dialog is closed first, whichever request the result belongs to.
        if (pickDialog != null && pickDialog.isShowing()) pickDialog.dismiss();
        if (requestCode == REQUEST_IMAGES) {
            Uri originalUri = data.getData();
            // Gallery results whose URI has no authority are ignored, and a path that cannot be
            // resolved through the media store leaves both lists unchanged.
            if (!TextUtils.isEmpty(originalUri.getAuthority())) {
                String path = getImagePath(originalUri);
                if (path == null) return;
                photoGridView.setVisibility(VISIBLE);
                photos.add(path);
                UploadImageEntity entity = new UploadImageEntity();
                entity.setImageBitmap(path);
                list.add(entity);
                photoAdapter.notifyDataSetChanged();
            }
        } else if (REQUEST_CAMERA == requestCode) {
            // The camera result is the bitmap in the "data" extra. It is saved to a new file under
            // IMAGE_DIR on external storage, and that file's path is added to both lists only when
            // the bitmap was there and the save succeeded.
            Bitmap bitmap = data.getParcelableExtra("data");
            String filename = DensityUtils.getFileName(FilePaths.FileType.FILE_TYPE_IMAGE);
            File fileDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + FilePaths.IMAGE_DIR);
            // Creates the image directory when it is missing; the file name comes from
            // DensityUtils.getFileName for the image file type.
            if (!fileDir.exists()) fileDir.mkdirs();
            File file = null;
            try {
                file = new File(fileDir, filename);
                //原始图片
                Bitmap source = bitmap.copy(bitmap.getConfig(), false);
                if (!ImageUtils2.saveBitmap(source, file)) return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            photoGridView.setVisibility(VISIBLE);
            photos.add(file.getPath());
            UploadImageEntity entity = new UploadImageEntity();
            entity.setImageBitmap(file.getPath());
            list.add(entity);
            photoAdapter.notifyDataSetChanged();
        }
    }

    //根据uri获取image path
    private String getImagePath(Uri uri) {
        // Returns null when the query yields no cursor, no row or no data column.
        String[] projection = {MediaStore.Images.Media.DATA};
        // Queries the content resolver for only the DATA column of the given URI; the finally
        // block closes the cursor even if reading the first row throws.
        Cursor cursor = getContext().getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;

        String path = null;
        try {
            if (cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (idx >= 0) path = cursor.getString(idx);
            }
        } finally {
            cursor.close();
        }
        return path;
    }

    void hideMySoftKeyboard() {
        try {
            Activity activity = (Activity) getContext();
            // Skipped when the activity's soft input mode equals 2. Otherwise the keyboard is
            // hidden from the focused view's window. Any exception, such as a failed cast when the
            // context is not an Activity, is swallowed.
            if (activity.getWindow().getAttributes().softInputMode != 2) {
                if (activity.getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(), 2);
            }
        } catch (Exception e) {

        }
    }

    //选择图片来源dialog
    private void showPickDialog() {
        hideMySoftKeyboard();
        // Built once on first use and reused afterwards; its three buttons send their clicks back
        // to this view's onClick.
        if (pickDialog == null) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_take_pic_dialog, null);
            pickDialog = DialogPlus.newDialog(getContext())
                    .setContentHolder(new ViewHolder(v))
                    .setCancelable(true)
                    .create();
            View dialogView = pickDialog.getHolderView();
            View fromCamera = dialogView.findViewById(R.id.from_camera);
            View fromImages = dialogView.findViewById(R.id.from_images);
            View cancel = dialogView.findViewById(R.id.from_cancel);

            fromCamera.setOnClickListener(this);
            fromImages.setOnClickListener(this);
            cancel.setOnClickListener(this);
        }
        pickDialog.show();
    }


    /**
     * Host callbacks: camera and photos carry the request code to start an activity with, and post
     * receives the untrimmed text and the list of photo paths.
     */
    public interface PhotoActionListener {
        void camera(int requestCode);

        void photos(int requestCode);

        void post(String content, List<String> photos);
    }
}
