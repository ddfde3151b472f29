/*
 * Lists lock groups. Each row shows a name, the door group's name as its location, an enter
 * button, and also an out button for type 2 groups. A button tap calls openDoorsByExit, which
 * sends one open request per lock whose exit value equals the button's flag: 0 for enter on any
 * type other than 2, and 1 for enter or 2 for out on type 2. Each result shows a success toast for
 * code "0"; otherwise it shows a DoorPwdHelper dialog when RequestUtils.isValidCode accepts the
 * lock's code and number, or the returned message.
 */
package com.ralmenix.lxj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.db.bean.DoorGroupBean;
import com.ralmenix.lxj.biz.db.bean.LockBean;
import com.ralmenix.lxj.biz.db.bean.LockGroupBean;
import com.ralmenix.lxj.biz.util.RequestUtils;
import com.ralmenix.lxj.biz.util.UiUtils;
import com.ralmenix.lxj.ui.style.ThemeStyle;
import com.ralmenix.lxj.ui.utils.DoorPwdHelper;
import com.ralmenix.vdoor.listener.OpenDoorListener;
import com.ralmenix.vdoor.model.DoorResult;

import java.util.List;

public class LockGroupAdapter extends BaseAdapter {
    /**
     * Width given to the left layout of each newly inflated row; recycled rows keep the width they
     * already have.
     */
    private int itemWidth = 0;
    /**
     * Stays null with the four-argument constructor, and setText(null) then shows an empty
     * location.
     */
    private String groupName;

    private LayoutInflater inflater;
    private List<LockGroupBean> groups = null;
    private Context context;
    private PrepareOpenListener listener;


    public LockGroupAdapter(Context context, List<LockGroupBean> groups, int itemWidth, PrepareOpenListener listener) {
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.context = context;
        this.itemWidth = itemWidth;
        this.listener = listener;
    }

    /**
     * Same as the constructor above, plus the door group's name as every row's location, so
     * doorGroupBean must be non-null.
     */
    public LockGroupAdapter(Context context, DoorGroupBean doorGroupBean, List<LockGroupBean> groups, int itemWidth, PrepareOpenListener listener) {
        this(context,groups,itemWidth,listener);
        groupName = doorGroupBean.getName();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LockGroupViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_doorgroup, null);
            viewHolder = new LockGroupViewHolder(convertView);
            viewHolder.setWidth(itemWidth);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LockGroupViewHolder) convertView.getTag();
        }
        // When the list has a single item, the left layout's right margin is set to 0. The cast
        // requires the left layout to sit in a RelativeLayout.
        if (getCount() == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.leftLayout
                    .getLayoutParams();
            params.rightMargin = 0;
            viewHolder.leftLayout.setLayoutParams(params);
        }

        LockGroupBean bean = groups.get(position);
        final String name = bean.getName();
        final List<LockBean> lockBeans = groups.get(position).getLockBeanList();
        // The type must be a numeric string; otherwise parseInt throws while the row is being
        // drawn.
        final int type = Integer.parseInt(bean.getType());
        viewHolder.outButton.setBackgroundResource(ThemeStyle.getInstance().getOutDoorIcon());
        // Only types 1 and 2 with a non-null lock list set the out button's visibility and the
        // enter icon. Other rows keep whatever the view already had.
        if (lockBeans != null && type == 1) {
            viewHolder.outButton.setVisibility(View.GONE);
            viewHolder.enterButton.setBackgroundResource(ThemeStyle.getInstance().getOpenDoorIcon());
        } else if (lockBeans != null && type == 2) {
            viewHolder.outButton.setVisibility(View.VISIBLE);
            viewHolder.enterButton.setBackgroundResource(ThemeStyle.getInstance().getEnterDoorIcon());
        }

        viewHolder.nameView.setText(name);
        viewHolder.locationView.setText(groupName);

        // Listeners are created on every bind and capture this row's type and lock list.
        viewHolder.enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 2) {
                    openDoorsByExit(lockBeans, 1);

                } else {
                    openDoorsByExit(lockBeans, 0);
                }
            }
        });
        viewHolder.outButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The out button acts only for type 2; on other rows it is hidden above.
                if (type == 2) {
                    openDoorsByExit(lockBeans, 2);
                }
            }
        });

        return convertView;
    }

    /**
     * 通过进出参数开门
     */
    public void openDoorsByExit(List<LockBean> lockBeans, int exitFlag) {
        // Runs once before any request, even when no lock matches exitFlag. A null lockBeans
        // opens nothing.
        if (lockBeans == null) {
            return;
        }
        listener.onPrepareOpen();

        for (LockBean lockBean : lockBeans) {
            // Each lock's exit must be a numeric string, or parseInt throws partway through the
            // loop and no later requests are sent.
            int exit = Integer.parseInt(lockBean.getExit());
            if (exit == exitFlag) {
                RequestUtils.sendRequest(context, lockBean.getCode(), lockBean.getNumber(), new OpenDoorListener() {
                    @Override
                    public void onResult(DoorResult doorResult) {
                        // A result code of "0" counts as success.
                        if ("0".equals(doorResult.getCode())) {
                            UiUtils.showToast("开门成功");
                        } else {
                            if (RequestUtils.isValidCode(lockBean.getCode(), lockBean.getNumber())) {
                                DoorPwdHelper doorPwdHelper = new DoorPwdHelper(context);
                                doorPwdHelper.show();
                            } else {
                                UiUtils.showToast(doorResult.getMessage());
                            }
                        }

                    }
                });
            }
        }

    }

    /**
     * Holds a row's views; setWidth is applied only when the row is first inflated.
     */
    public class LockGroupViewHolder {
        public TextView nameView;
        public TextView locationView;
        public Button enterButton;
        public Button outButton;
        public LinearLayout leftLayout;

        private LinearLayout contentLayout;

        public LockGroupViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_title);
            locationView = (TextView) convertView.findViewById(R.id.tv_location);
            enterButton = (Button) convertView.findViewById(R.id.btn_enter);
            outButton = (Button) convertView.findViewById(R.id.btn_out);
            leftLayout = (LinearLayout) convertView.findViewById(R.id.left);
            contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
        }

        public void setWidth(int width) {
            // Changes the existing layout params in place, and the new width takes effect when the
            // row is laid out.
            leftLayout.getLayoutParams().width = width;
        }
    }


    /**
     * Called once, before any open request, each time openDoorsByExit gets a non-null lock list.
     */
    public interface PrepareOpenListener {
        /**
         * open door之前先进行的一些准备操作
         */
        void onPrepareOpen();
    }

}
