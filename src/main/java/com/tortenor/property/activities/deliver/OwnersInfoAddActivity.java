/*
 * Builds a form with a growing list of person rows and a list of car rows, checks it, and sends it
 * as one request. onCreate inflates one row of each kind with its delete control hidden. The add
 * listeners inflate further rows and the delete listeners remove them, each keeping a row list in
 * step with its container and refreshing a title that shows the row count. The submit button runs
 * buildRequestEntity, which reads every row back through the row lists. Only when that returns an
 * entity does submit send it, and a reply whose rid is not "0" closes the screen.
 */
package com.tortenor.property.activities.deliver;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.api2.estate.EstateFactory;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.request.EstateUserInfoRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.nicespinner.NiceSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OwnersInfoAddActivity extends XTActionBarActivity implements View.OnClickListener {

    // 业主信息项
    private LinearLayout personListLayout;
    private TextView personAddButton;
    private TextView personTitleView;
    /**
     * Rows in the same order as the children of personListLayout; buildRequestEntity reads fields
     * only through this list, so a row added to the container but not here would never be
     * submitted.
     */
    private List<LinearLayout> personLayouts = new ArrayList<>();
    /**
     * Loaded once in onCreate and shared by every person row's spinner, so a spinner's selected
     * index maps straight back to a string here when the entity is built.
     */
    private List<String> relationOptions;

    // 车辆信息项
    private LinearLayout carListLayout;
    private TextView carAddButton;
    private TextView carTitleView;
    /**
     * Kept in step with carListLayout the same way personLayouts is with its container; it holds
     * at least one row from onCreate onward.
     */
    private List<LinearLayout> carLayouts = new ArrayList<>();

    @Override
    public String setTag() {
        return "OwnersInfoAddActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_owners_info_add);

        initActionBar();

        // Only the submit button is routed to onClick; the add and delete controls get their own
        // listener fields.
        this.findViewById(R.id.button_submit).setOnClickListener(this);

        personTitleView = (TextView) findViewById(R.id.textView_title_person_info);
        personListLayout = (LinearLayout) findViewById(R.id.linearLayout_person_add);
        personAddButton = (TextView) findViewById(R.id.textView_person_add);

        carTitleView = (TextView) findViewById(R.id.textView_title_car_info);
        carListLayout = (LinearLayout) findViewById(R.id.linearLayout_car_add);
        carAddButton = (TextView) findViewById(R.id.textView_car_add);

        // 设置自动动画
        LayoutTransition layoutTransition = new LayoutTransition();
        // One transition object is shared by both containers; CHANGING is off by default, so
        // enabling it also animates layout changes that are not caused by adding or removing a
        // row.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        personListLayout.setLayoutTransition(layoutTransition);
        carListLayout.setLayoutTransition(layoutTransition);

        // The row is inflated with no parent, so the attributes on the row layout's root are not
        // applied when it is added to the container.
        LinearLayout personLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_owners_info_person, null);
        personListLayout.addView(personLayout);
        personLayouts.add(personLayout);
        // With a single row the delete control is hidden and has no listener yet;
        // personAddClickListener attaches one once there are two rows.
        personLayout.findViewById(R.id.linearLayout_del).setVisibility(View.GONE);

        LinearLayout carLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_owners_info_car, null);
        carListLayout.addView(carLayout);
        carLayouts.add(carLayout);
        carLayout.findViewById(R.id.linearLayout_del).setVisibility(View.GONE);

        personAddButton.setOnClickListener(personAddClickListener);
        carAddButton.setOnClickListener(carAddClickListener);

        // 初始化SpinnerView
        NiceSpinner niceSpinner = (NiceSpinner) personLayout.findViewById(R.id.spinner_relation);
        // Relation choices are the string array resource; index 0 is selected by default in every
        // person row.
        relationOptions = Arrays.asList(getResources().getStringArray(R.array.estate_owners_info_relation));
        niceSpinner.setItems(relationOptions);
        niceSpinner.setSelectedIndex(0);

        // The count is passed as a string into the format resource, so the title reads 1 right
        // after onCreate.
        personTitleView.setText(String.format(getString(R.string.estate_owners_info_add_title_person), "" + personLayouts.size()));
        carTitleView.setText(String.format(getString(R.string.estate_owners_info_add_title_car), "" + carLayouts.size()));
    }

    public void initActionBar() {
        getXTActionBar().setTitleText("业主信息维护");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                // A null result means the form failed its check and a Snackbar was already shown,
                // so nothing is sent.
                EstateUserInfoRequestEntity estateUserInfoRequestEntity = buildRequestEntity();
                if (estateUserInfoRequestEntity != null) {
                    submit(estateUserInfoRequestEntity);
                }

                break;
            default:
                break;
        }
    }

    // 业主信息添加点击事件
    private View.OnClickListener personAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each new row gets a fresh spinner filled from relationOptions, with index 0
            // selected, the same as the first row.
            LinearLayout personLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_owners_info_person, null);
            personListLayout.addView(personLayout);
            personLayouts.add(personLayout);
            personTitleView.setText(String.format(getString(R.string.estate_owners_info_add_title_person), "" + personLayouts.size()));

            NiceSpinner niceSpinner = (NiceSpinner) personLayout.findViewById(R.id.spinner_relation);
            niceSpinner.setItems(relationOptions);
            niceSpinner.setSelectedIndex(0);

            // On reaching two rows every row, including the first whose delete control was hidden,
            // gets a visible delete control and this shared delete listener; resetting rows that
            // already had them does no harm.
            if (personLayouts.size() > 1) {
                for (LinearLayout layout : personLayouts) {
                    layout.findViewById(R.id.linearLayout_del).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.linearLayout_del).setOnClickListener(personDeleteClickListener);
                }
            }
        }
    };

    // 业主信息删除点击事件
    private View.OnClickListener personDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Guards against removing the last remaining row, so personLayouts never becomes
            // empty.
            if (personLayouts.size() > 1) {
                for (LinearLayout layout : personLayouts) {
                    // The clicked delete view must be a direct child of its row for this match to
                    // find the row; if it is nested deeper, nothing is removed.
                    if (v.getParent() == layout) {
                        // Breaking right after removing from the list being iterated keeps the
                        // for-each loop from reading the changed list again.
                        personLayouts.remove(layout);
                        personListLayout.removeView(layout);
                        break;
                    }
                }
            }

            // After a delete leaves one row, its delete control is hidden again, bringing the
            // screen back to how onCreate set it up.
            if (personLayouts.size() == 1) {
                personLayouts.get(0).findViewById(R.id.linearLayout_del).setVisibility(View.GONE);
            }

            personTitleView.setText(String.format(getString(R.string.estate_owners_info_add_title_person), "" + personLayouts.size()));
        }
    };

    // 车辆信息添加点击事件
    private View.OnClickListener carAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Car rows follow the same add logic as person rows but have no spinner to fill.
            LinearLayout carLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_owners_info_car, null);
            carListLayout.addView(carLayout);
            carLayouts.add(carLayout);
            carTitleView.setText(String.format(getString(R.string.estate_owners_info_add_title_car), "" + carLayouts.size()));

            // As with persons, every car row gets a visible delete control and the shared listener
            // once there are at least two rows.
            if (carLayouts.size() > 1) {
                for (LinearLayout layout : carLayouts) {
                    layout.findViewById(R.id.linearLayout_del).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.linearLayout_del).setOnClickListener(carDeleteClickListener);
                }
            }
        }
    };

    // 车辆信息删除点击事件
    private View.OnClickListener carDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same removal rule as for persons: the last car row is never removed, and the row is
            // found as the parent of the clicked view.
            if (carLayouts.size() > 1) {
                for (LinearLayout layout : carLayouts) {
                    if (v.getParent() == layout) {
                        carLayouts.remove(layout);
                        carListLayout.removeView(layout);
                        break;
                    }
                }
            }

            if (carLayouts.size() == 1) {
                carLayouts.get(0).findViewById(R.id.linearLayout_del).setVisibility(View.GONE);
            }

            carTitleView.setText(String.format(getString(R.string.estate_owners_info_add_title_car), "" + carLayouts.size()));
        }
    };

    /**
     * 提交业主信息
     *
     * @param requestEntity 业主信息实体
     */
    private void submit(EstateUserInfoRequestEntity requestEntity) {
        EstateFactory factory = new EstateFactory();
        performRequest(factory.makeEstateUserInfoRequest(this, requestEntity, new GSonRequest.Callback() {
            @Override
            public void onResponse(Object response) {
                // The callback is raw, so the response is cast to RidResponse before it is
                // handled.
                handleRidResponse((RidResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Both the error path and the response path call removeProgressDialog before
                // reporting to the user.
                removeProgressDialog();
                showErrorMsg(error);
            }

            public void handleRidResponse(RidResponse response) {
                removeProgressDialog();
                // A null response, or a rid equal to "0", counts as a failure; the screen then
                // stays open so the user can submit again.
                if (response != null && !response.getRid().equals("0")) {
                    Toast.makeText(OwnersInfoAddActivity.this, "成功", Toast.LENGTH_LONG).show();
                    OwnersInfoAddActivity.this.finish();
                } else {
                    Toast.makeText(OwnersInfoAddActivity.this, "失败", Toast.LENGTH_LONG).show();
                }
            }
        }));
    }


    /**
     * 生成业主信息实体，姓名或电话全为空时返回null
     */
    private EstateUserInfoRequestEntity buildRequestEntity() {
        EstateUserInfoRequestEntity entity = new EstateUserInfoRequestEntity();

        List<EstateUserInfoRequestEntity.PersonListBean> personList = new ArrayList<>();

        int okPerson = 0;
        int okTel = 0;
        for(LinearLayout layout : personLayouts) {
            EstateUserInfoRequestEntity.PersonListBean personListBean = new EstateUserInfoRequestEntity.PersonListBean();

            NiceSpinner niceSpinner = (NiceSpinner) layout.findViewById(R.id.spinner_relation);
            // The spinner index selects a string from relationOptions, and that string is what
            // gets sent, not the index.
            String relation = relationOptions.get(niceSpinner.getSelectedIndex());

            String personName = ((EditText) layout.findViewById(R.id.editText_owner_name)).getText().toString();
            String personTel = ((EditText) layout.findViewById(R.id.editText_owner_tel)).getText().toString();
            String personId = ((EditText) layout.findViewById(R.id.editText_owner_id)).getText().toString();
            String personAge = ((EditText) layout.findViewById(R.id.editText_owner_age)).getText().toString();

            personListBean.setName(personName);
            personListBean.setTel(personTel);
            personListBean.setIdentity(personId);
            personListBean.setRelationship(relation);
            personListBean.setAge(personAge);

            // A row counts toward okPerson or okTel only when that field is non-empty, but every
            // row, even a blank one, is still added to personList.
            okPerson = TextUtils.isEmpty(personName) ? okPerson : (okPerson + 1);
            okTel = TextUtils.isEmpty(personTel) ? okTel : (okTel + 1);

            personList.add(personListBean);
        }

        // Failing the check returns null so onClick skips submit; car rows and the note are not
        // read in that case.
        if(okPerson == 0 || okTel == 0) {
            Snackbar.make(personTitleView, "信息全不能为空，请输入有效信息！", Snackbar.LENGTH_LONG).show();
            entity = null;
        } else {
            entity.setList(personList);



            List<EstateUserInfoRequestEntity.CarlistBean> carList = new ArrayList<>();
            // Car rows are not checked; blank plate and colour fields are sent as empty strings.
            for(LinearLayout layout : carLayouts) {
                EstateUserInfoRequestEntity.CarlistBean carListBean = new EstateUserInfoRequestEntity.CarlistBean();

                String carNum = ((EditText) layout.findViewById(R.id.editText_owner_car_num)).getText().toString();
                String carColor = ((EditText) layout.findViewById(R.id.editText_car_color)).getText().toString();

                carListBean.setNumberplate(carNum);
                carListBean.setVehiclecolor(carColor);

                carList.add(carListBean);
            }
            entity.setCarlist(carList);

            // 装修备注
            String rhouseRequire = getDecorationNoteView().getText().toString();
            entity.setDecorationrequirements(rhouseRequire);

            // 设置房屋ID
            entity.setRhouseid(RedSunApplication.getInstance().getCurrentUser().getHouses().get(0).getHouseid());
        }

        return entity;
    }

    /**
     * Looked up on each call rather than cached in a field; buildRequestEntity is its only caller
     * here.
     */
    private EditText getDecorationNoteView() {
        return (EditText) this.findViewById(R.id.editText_decoration_note);
    }
}
