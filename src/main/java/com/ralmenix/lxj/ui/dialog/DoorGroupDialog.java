/*
 * Shows the lock groups of one door group in a horizontal list and closes itself once a group is
 * about to be opened. The constructor reads the screen height and queries the door group's lock
 * groups up front. onCreate binds the views, calls adjustWindowSize, then calls loadLockGroups.
 * adjustWindowSize must run first because it uses the queried groups to pick the window width and
 * sets itemWidth, which loadLockGroups hands to the adapter. The adapter's prepare-open callback
 * dismisses the dialog.
 */
package com.ralmenix.lxj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.db.DoorGuardSortController;
import com.ralmenix.lxj.biz.db.bean.DoorGroupBean;
import com.ralmenix.lxj.biz.db.bean.LockGroupBean;
import com.ralmenix.lxj.ui.adapter.LockGroupAdapter;
import com.ralmenix.lxj.ui.utils.DensityUtil;
import com.ralmenix.lxj.ui.widget.HorizontalListView;

import java.util.List;

/**
 * Dialog showing the lock groups of a door group.
 */

public class DoorGroupDialog extends Dialog {
    /**
     * Lock groups queried in the constructor; loadLockGroups fills in each group's locks.
     */
    private Context context;
    private HorizontalListView horizontalListView;
    private int screenHeight = 0;
    private BaseAdapter adapter;
    private int itemWidth = 0;
    private TextView sizeText;
    private RelativeLayout bottomLayout;
    private DoorGroupBean doorGroup = null;
    private List<LockGroupBean> lockGroups;
    private String doorGroupId;

    /**
     * Queries the locks of each group, keyed by both the door group id and the lock group id, and
     * attaches them to that group. It then sets the bottom bar's visibility and builds the
     * adapter, giving it the item width computed in adjustWindowSize. With an empty group list, no
     * adapter is set.
     */
    private void loadLockGroups() {
        if(lockGroups.size() != 0) {
            for (LockGroupBean lockGroupBean : lockGroups) {
                String lockGroupId = lockGroupBean.getLockGroupId();
                // Concatenating with "" turns each id into a string; a null id becomes the text
                // "null".
                List lockBeans = DoorGuardSortController.queryLockData(context, ""+doorGroupId, "" + lockGroupId);
                // A group with no locks keeps its existing lock list, since the setter is skipped.
                if(lockBeans.size() == 0) continue;
                lockGroupBean.setLockBeanList(lockBeans);
            }
            if(lockGroups.size() == 0){
                return;
            }
            updateBottomVisibility(lockGroups.size());
            adapter = new LockGroupAdapter(context, doorGroup, lockGroups, itemWidth, new LockGroupAdapter.PrepareOpenListener() {
                @Override
                public void onPrepareOpen() {
                    dismiss();
                }
            });
            horizontalListView.setAdapter(adapter);
        }
    }

    /**
     * Screen height is captured here, before onCreate, so that adjustWindowSize can test it.
     */
    public DoorGroupDialog(Context context, DoorGroupBean doorGroup) {
        super(context, R.style.DoorGroundDialog);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        this.context = context;
        this.doorGroup = doorGroup;

        doorGroupId = doorGroup.getDoorGroupId();
        doorGroup.getNumber();
        lockGroups = DoorGuardSortController.queryLockGroupData(this.context, ""+doorGroupId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_door);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontallistview);
        sizeText = (TextView) findViewById(R.id.tv_sise);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom);
        adjustWindowSize();
        loadLockGroups();
    }

    /**
     * The height uses integer division before scaling: a 1280-pixel display gives 128 * 5.6 =
     * 716.8, truncated to 716.
     */
    private void adjustWindowSize(){
        setCanceledOnTouchOutside(true);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.height = (int) (d.getHeight() / 10 * 5.6);
        // On a 1920-pixel screen the ratio drops to half: 192 * 5 = 960.
        if(screenHeight == 1920){      // screens 1920 pixels high
            p.height = d.getHeight() / 10 * 5;
        }
        itemWidth = DensityUtil.dpToPx(250.0F);
        // More than one group fills the display width; one or none uses a single 250 dp item
        // width. With no list, the width is left as the theme sets it.
        if(lockGroups != null) {
            if (lockGroups.size() > 1) {
                p.width = d.getWidth();
            } else {
                p.width = itemWidth;
            }
        }
        this.getWindow().setAttributes(p);
    }
    /**
     * The bottom bar appears only when there are more than 3 groups: 4 shows it, 3 hides it.
     */
    public void updateBottomVisibility(int count){
        if(count > 3){
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }
}
