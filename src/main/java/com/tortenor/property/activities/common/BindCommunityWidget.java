/*
 * Presents a two-mode form for tying a user to a property. Mode 1 takes a property verification
 * code, typed in or filled from a scan. Mode 2 takes a community chosen from a spinner plus
 * property-certificate and ID-card photos. The host supplies an ImageSourceListener to launch the
 * scanner, camera or gallery with the request codes here, and must pass each result back through
 * onActivityResult, which uses pickTarget (set when a photo grid's add cell is tapped) to route
 * the image path to the right grid. Switching the segmented control sets type, which decides what
 * validateInput checks; the getters then expose the entered code, the chosen community ID and the
 * picked photos.
 */
package com.tortenor.property.activities.common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.adapters.PhotoPickerAdapter;
import com.tortenor.property.adapters.PhotoPickerAdapter.PhotoItem;
import com.tortenor.property.common.FilePaths;
import com.tortenor.property.common.FilePaths.FileType;
import com.tortenor.property.entities.CommunityResponseEntity;
import com.tortenor.property.entities.CommunityResponseEntity.CommunityEntity;
import com.tortenor.property.stats.DensityUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择社区控件（绑定房产、自证业主）
 */
public final class BindCommunityWidget extends LinearLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Request codes handed to the listener; onActivityResult tells results apart only by these
     * values, so the host must return the same code it was given.
     */
    private static final int REQUEST_SCAN = 10011;
    private static final int REQUEST_CAMERA = 10012;
    private static final int REQUEST_IMAGES = 10013;

    /**
     * Maps community name to community ID; because it is keyed by name, two communities with the
     * same name collapse to one entry holding the later ID, and insertion order fixes the spinner
     * order.
     */
    private Map<String, String> communityMap = new LinkedHashMap<String, String>();
    private int type = 1; //页面显示是1还是2 1：绑定房产 2：自证业主

    private RadioButton proveEstateButton;
    private ImageSourceListener listener;
    private CheckChangeListener changeListener;
    /**
     * Set by showPhotoDialog before the dialog opens; any other value makes onActivityResult drop
     * the returned image.
     */
    private int pickTarget;                             //图片选择目标 1：房产证 2：身份证
    private SegmentedGroup segmentGroup;                //切换选项

    private EditText verificationCodeEdit;              //验证码
    private String communityId;                         //社区ID
    private PhotoPickerAdapter estateAdapter;           //房产证图片适配器
    private PhotoPickerAdapter idCardAdapter;           //身份证图片适配器
    private Spinner communitySpinner;
    private DialogPlus takePicDialog;                   //选择照片来源

    TextView selectCommunityView;

    public BindCommunityWidget(Context context) {
        this(context, null);
    }

    public BindCommunityWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; the layout must be inflated into this view before initialize
     * runs, since initialize looks up its children by ID.
     */
    public BindCommunityWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_bind_community, this);
        initialize();
    }

    private void initialize() {
        segmentGroup = (SegmentedGroup) findViewById(R.id.segment_text);
        segmentGroup.setTintColor(getResources().getColor(R.color.gl_btn_color_pressed));
        selectCommunityView = (TextView) findViewById(R.id.select_communite);
        verificationCodeEdit = (EditText) findViewById(R.id.verification_code_edit);
        communitySpinner = (Spinner) findViewById(R.id.prove_community_spinner);
        GridView estateAlbumGrid = (GridView) findViewById(R.id.estate_album_gv);
        GridView idCardAlbumGrid = (GridView) findViewById(R.id.idcard_album_gv);

        segmentGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.scan_image_view).setOnClickListener(this);

        // The map must be filled before the name list is built from it; names follow the map's
        // insertion order.
        loadCommunities();

        List<String> communityNames = new ArrayList<>();
        if (communityMap != null && communityMap.size() > 0) {
            for (String communityName : communityMap.keySet()) {
                communityNames.add(communityName);
            }
        }
        // The adapter keeps this same list object as its data.
        CommunityAdapter dateAdapter = new CommunityAdapter(getContext(), communityNames);
        communitySpinner.setAdapter(dateAdapter);
        communitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Turns the chosen name back into its ID; communityId stays null until this fires,
                // which validateInput reports as no community chosen.
                communityId = communityMap.get(parent.getSelectedItem());
                Log.i("1111", "onItemSelected: ===" + communityId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        estateAdapter = new PhotoPickerAdapter(getContext(), R.drawable.icon_addpic_focused);
        idCardAdapter = new PhotoPickerAdapter(getContext(), R.drawable.icon_addpic_focused);
        estateAlbumGrid.setAdapter(estateAdapter);
        estateAlbumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An item of type 1 is the add cell and opens the source dialog for target 1
                // (property certificate); any other item is a picked photo, and tapping it asks to
                // remove it.
                if (1 == estateAdapter.getItemAt(position).getType()) {
                    showPhotoDialog(1);
                } else {
                    confirmRemoveAlbum(estateAdapter, position);
                }
            }
        });

        idCardAlbumGrid.setAdapter(idCardAdapter);
        idCardAlbumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same routing as the property grid, but for target 2, the ID-card grid.
                if (1 == idCardAdapter.getItemAt(position).getType()) {
                    showPhotoDialog(2);
                } else {
                    confirmRemoveAlbum(idCardAdapter, position);
                }
            }
        });

        proveEstateButton = (RadioButton) findViewById(R.id.btn_prove_estate);
    }

    public RadioButton getRadioButtonProve() {
        return proveEstateButton;
    }

    /**
     * 设置ImageSourceListener
     */
    public void setListener(ImageSourceListener listener) {
        this.listener = listener;
    }

    /**
     * 设置CheckChangeListener
     */
    public void setChangeListener(CheckChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == segmentGroup) {
            // The listener is told before type and the visible section change; a checkedId other
            // than the two buttons leaves type and visibility as they were.
            if (changeListener != null) changeListener.onChanged(checkedId);
            //切换事件
            switch (checkedId) {
                case R.id.btn_binding_estate:           //绑定房产
                    type = 1;
                    findViewById(R.id.ly_bind_estate).setVisibility(View.VISIBLE);
                    findViewById(R.id.ly_prove_estate).setVisibility(View.GONE);
                    break;
                case R.id.btn_prove_estate:             //自证业主
                    type = 2;
                    findViewById(R.id.ly_prove_estate).setVisibility(View.VISIBLE);
                    findViewById(R.id.ly_bind_estate).setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.from_images:          //手机相册
                if (listener != null) listener.images(REQUEST_IMAGES);
                break;
            case R.id.from_camera:          //拍照
                if (listener != null) {
                    // The file is only named and its directory made here; the camera is handed
                    // this Uri, and the path later comes back in the result Intent's temp_path
                    // extra rather than being taken from this Uri.
                    String fileName = DensityUtils.createFileName(FileType.FILE_TYPE_IMAGE);
                    Uri ouputFile = Uri.fromFile(createPhotoFile(fileName));
                    listener.camera(REQUEST_CAMERA, ouputFile);
                }
                break;
            case R.id.from_cancel:          //取消
                if (takePicDialog != null) takePicDialog.dismiss();
                break;
            case R.id.scan_image_view:      //扫描
                if (listener != null) listener.scanImage(REQUEST_SCAN);
                break;
        }
    }

    /**
     * 回调数据
     */
    public void onActivityResult(int requestCode, Intent result) {
        // Closes the source dialog whatever the request, so it is not left open over the result;
        // the branches below expect a non-null result Intent.
        if (takePicDialog != null && takePicDialog.isShowing()) takePicDialog.dismiss();

        if (REQUEST_SCAN == requestCode) {                  //扫描
            // The scanner result goes straight into the code field, where validateInput will
            // require exactly 10 characters.
            String productNumber = result.getStringExtra("zxing_result_value");
            verificationCodeEdit.setText(productNumber);
        } else if (REQUEST_CAMERA == requestCode) {         //拍照
            String path = result.getStringExtra("temp_path");
            if (pickTarget == 1) estateAdapter.addRecentText(path);
            else if (pickTarget == 2) idCardAdapter.addRecentText(path);
        } else if (REQUEST_IMAGES == requestCode) {         //本地相册
            Uri uri = result.getData();
            // A Uri with no authority is ignored; otherwise the path is looked up through
            // MediaStore and may be null if the query finds no row or column.
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                String path = getPathFromUri(uri);
                if (pickTarget == 1) estateAdapter.addRecentText(path);
                else if (pickTarget == 2) idCardAdapter.addRecentText(path);
            }
        }
    }

    /**
     * 输入校验
     */
    public boolean validateInput() {
        // Type 1 checks only the code field; any other type checks the community and both photo
        // grids, showing a Toast for the first failure only.
        boolean vAble = false;
        if (type == 1) {
            String verificationCode = verificationCodeEdit.getText().toString();
            if (TextUtils.isEmpty(verificationCode)) {
                verificationCodeEdit.requestFocus();
                verificationCodeEdit.setError("房产验证码不能为空");
                return false;
            }

            // Length is the only format check: for example a 12-character value fails here and a
            // 10-character one passes.
            if (!TextUtils.isEmpty(verificationCode) && verificationCode.length() != 10) {
                verificationCodeEdit.requestFocus();
                verificationCodeEdit.setError("房产验证码格式不正确");
                return false;
            }

            vAble = true;
        } else {
            int estateCount = estateAdapter.getCount();
            int idCardCount = idCardAdapter.getCount();

            if (TextUtils.isEmpty(communityId)) {
                Toast.makeText(getContext(), "请选择社区", Toast.LENGTH_SHORT).show();
            } else if (estateCount == 1 && estateAdapter.getItemAt(0).getType() == 1) {
                Toast.makeText(getContext(), "请上传房产证图片", Toast.LENGTH_SHORT).show();
            } else if (idCardCount == 1 && idCardAdapter.getItemAt(0).getType() == 1) {
                Toast.makeText(getContext(), "请上传身份证图片", Toast.LENGTH_SHORT).show();
            } else {
                vAble = true;
            }
        }

        return vAble;
    }

    public int getType() {
        return type;
    }

    public String getHouseValidateCode() {
        return verificationCodeEdit.getText().toString();
    }

    public String getCommunityId() {
        return communityId;
    }

    /**
     * 获取房产证图片（可能为空）
     */
    public List<PhotoItem> getHousecerPhotos() {
        // Keeps only type-0 items, which leaves out the add cell; for example two photos plus the
        // add cell give a list of 2, and no photos give an empty list.
        int count = estateAdapter.getCount();
        List<PhotoItem> estatePhotos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PhotoItem photoItem = estateAdapter.getItemAt(i);
            if (photoItem.getType() == 0) estatePhotos.add(photoItem);
        }

        return estatePhotos;
    }

    /**
     * 获取身份证图片（可能为空）
     */
    public List<PhotoItem> getIdCardPhotos() {
        // Same filtering as getHousecerPhotos, applied to the ID-card grid.
        int count = idCardAdapter.getCount();
        List<PhotoItem> cardPhotos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PhotoItem photoItem = idCardAdapter.getItemAt(i);
            if (photoItem.getType() == 0) cardPhotos.add(photoItem);
        }

        return cardPhotos;
    }

    /**
     * 确认移除相片
     */
    private void confirmRemoveAlbum(final PhotoPickerAdapter adapter, final int position) {
        // Removes the item only after the user confirms; position is the one captured when the
        // dialog was opened.
        new SweetAlertDialog(getContext())
                .setTitleText("确认移除已添加图片吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        adapter.remove(position);
                        sweetAlertDialog.dismiss();
                    }
                })
                .showCancelButton(true)
                .show();
    }

    /**
     * 显示选择图片来源Dialog
     */
    private void showPhotoDialog(int target) {
        // pickTarget is set first, since the dialog's camera and gallery clicks and the later
        // result are all routed by it.
        pickTarget = target;
        // The dialog is built once and reused; its three buttons send their clicks to this
        // widget's onClick.
        if (takePicDialog == null) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_take_pic_dialog, null);
            takePicDialog = DialogPlus.newDialog(getContext()).setContentHolder(new ViewHolder(dialogView))
                    .setCancelable(true).create();
            View holderView = takePicDialog.getHolderView();
            holderView.findViewById(R.id.from_camera).setOnClickListener(this);
            holderView.findViewById(R.id.from_images).setOnClickListener(this);
            holderView.findViewById(R.id.from_cancel).setOnClickListener(this);
        }
        takePicDialog.show();
    }

    /**
     * 获取本地图片绝对路径
     */
    private String getPathFromUri(Uri uri) {
        String filePath = null;
        // Reads the MediaStore DATA column and returns null when there is no cursor, no row or no
        // such column.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContext().getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor == null) return null;
        try {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (columnIndex >= 0) filePath = cursor.getString(columnIndex);
            }
        } finally {
            cursor.close();
        }
        return filePath;
    }

    public interface ImageSourceListener {

        void camera(int requestCode, Uri outputFile);

        void images(int requestCode);

        void scanImage(int requestCode);
    }

    public interface CheckChangeListener {

        void onChanged(int checkedId);
    }

    /**
     * Spinner adapter over the community name list; getItem returns the name string, which
     * onItemSelected looks up in communityMap.
     */
    public class CommunityAdapter extends BaseAdapter {
        private Context mContext;
        List<String> communityNames;
        private Map<String, String> pendingNames = new LinkedHashMap<String, String>();

        public CommunityAdapter(Context context, List<String> names) {
            mContext = context;
            communityNames = new ArrayList<String>();
            communityNames = names;
        }

        @Override
        public int getCount() {
            return communityNames.size();
        }

        @Override
        public Object getItem(int position) {
            return communityNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (pendingNames != null && pendingNames.size() > 0) {
                for (String name : pendingNames.keySet()) {
                    communityNames.add(name);
                }
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.spinner_item, null);
            if (view != null) {
                TextView tvDate = (TextView) view.findViewById(R.id.tv_tinted_spinner);
                tvDate.setText(communityNames.get(position));
            }
            return view;
        }
    }

    /**
     * 重新加载一遍小区。
     */
    public void reloadCommunities() {
        // Re-reads the application's community list into communityMap only; names already present
        // get their ID replaced in place and new names are appended.
        loadCommunities();
    }

    /**
     * 读取小区信息。
     */
    private void loadCommunities() {
        // Reads the community list held on the application object; when it is null nothing is
        // added, so on first load the spinner has no entries.
        CommunityResponseEntity communities = RedSunApplication.getInstance()
                .getCommunityList();
        if (communities != null) {
            List<CommunityEntity> communityEntities = communities.getCommunitys();
            for (CommunityEntity communityEntity : communityEntities) {
                String communityId = communityEntity.getCommunityid();
                String communityName = communityEntity.getCommunityname();
                communityMap.put(communityName, communityId);
            }
        }
    }

    /**
     * 创建照片文件
     */
    private File createPhotoFile(String filename) {
        File photoFile;
        // Photos go in FilePaths.IMAGE_DIR under external storage; the directory is created if
        // missing, but the file itself is not created here.
        File photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + FilePaths.IMAGE_DIR);
        if (!photoDir.exists()) photoDir.mkdirs();
        photoFile = new File(photoDir, filename);

        return photoFile;
    }
}
