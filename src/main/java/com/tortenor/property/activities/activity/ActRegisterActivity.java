/*
 * Collects sign-up details for an activity and submits them for the id passed in the launching
 * intent's "rid" extra: one or more person rows, each with a name and a phone field, plus a note.
 * Each row lives both in personContainer and in personLayouts, and the add and delete listeners
 * change both together. The title shows the row count, and delete buttons appear only while two or
 * more rows exist. Submitting runs buildRegisterEntity, which can stop the request, then
 * obtainRegisterFromServer, whose callback closes this screen on success.
 */
package com.tortenor.property.activities.activity;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortenor.property.R;
import com.android.volley.VolleyError;
import com.tortenor.property.api.activity.ActivityApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.RidResponse;
import com.tortenor.property.entities.request.EstateActivityRegisterRequestEntity;
import com.tortenor.property.network3.GSonRequest;

import java.util.ArrayList;
import java.util.List;

public class ActRegisterActivity extends XTActionBarActivity {

    private LinearLayout personContainer;

    private TextView addPersonButton;
    private Button submitButton;

    private TextView personTitleView;

    /**
     * Mirrors the rows in personContainer in the same order; buildRegisterEntity reads names and
     * phones only from these layouts.
     */
    private List<LinearLayout> personLayouts = new ArrayList<>();

    /**
     * Read once in onCreate and copied into the request by buildRegisterEntity; null if the intent
     * has no "rid" extra.
     */
    private String rid;

    private View.OnClickListener addPersonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_act_register_person, null);
            personContainer.addView(linearLayout);
            personLayouts.add(linearLayout);
            personTitleView.setText(String.format(getString(R.string.estate_activity_title_person), personLayouts.size() + ""));
            // The delete listener is attached only once a second row exists, so the first row,
            // whose delete view onCreate hid, gets it here too; going from 1 to 2 rows makes both
            // delete views visible.
            if (personLayouts.size() > 1) {
                for (LinearLayout personLayout : personLayouts) {
                    personLayout.findViewById(R.id.linearLayout_del).setVisibility(View.VISIBLE);
                    personLayout.findViewById(R.id.linearLayout_del).setOnClickListener(deletePersonListener);
                }
            }
        }
    };


    private View.OnClickListener deletePersonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Remove the person layout that holds the clicked delete button
            if (personLayouts.size() > 1) {
                for (LinearLayout personLayout : personLayouts) {
                    // Matching on getParent requires the delete view to be a direct child of the
                    // inflated row root; otherwise no row matches and nothing is removed.
                    if(v.getParent() == personLayout) {
                        personLayouts.remove(personLayout);
                        personContainer.removeView(personLayout);
                        // Stopping right after the removal avoids iterating further over a list
                        // that was just modified, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }

            // Back at one row, its delete view is hidden again; deleting one of two rows leaves
            // the survivor without a delete button and the title showing 1.
            if (personLayouts.size() == 1) {
                personLayouts.get(0).findViewById(R.id.linearLayout_del).setVisibility(View.GONE);
            }

            personTitleView.setText(String.format(getString(R.string.estate_activity_title_person), personLayouts.size() + ""));
        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            EstateActivityRegisterRequestEntity entity = buildRegisterEntity();
            // A null entity means validation failed and a Snackbar was already shown.
            if (entity != null) {
                obtainRegisterFromServer(entity);
            }

        }
    };

    @Override
    public String setTag() {
        return "ActRegisterActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_act_register);

        initActionBar();

        personTitleView = (TextView) findViewById(R.id.textView_title_person);
        personContainer = (LinearLayout) findViewById(R.id.linearLayout_person_add);

        addPersonButton = (TextView) findViewById(R.id.textView_add);
        addPersonButton.setOnClickListener(addPersonListener);

        submitButton = (Button) findViewById(R.id.button_submit);
        submitButton.setOnClickListener(submitListener);

        //设置添加布局，删除布局动画
        LayoutTransition mTransition = new LayoutTransition();
        // CHANGING is off by default; enabling it animates the container's own resize as rows come
        // and go.
        mTransition.enableTransitionType(LayoutTransition.CHANGING);
        personContainer.setLayoutTransition(mTransition);

        // The first row is created here rather than through addPersonListener so its delete view
        // starts hidden and has no listener.
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_act_register_person, null);
        personContainer.addView(linearLayout);
        personLayouts.add(linearLayout);
        linearLayout.findViewById(R.id.linearLayout_del).setVisibility(View.GONE);
        personTitleView.setText(String.format(getString(R.string.estate_activity_title_person), personLayouts.size() + ""));

        rid = getIntent().getStringExtra("rid");

    }

    private EditText getNoteInput() {
        return (EditText) findViewById(R.id.editText_note);
    }

    public void initActionBar(){
        getXTActionBar().setTitleText("活动报名");
        getXTActionBar().setLeftImage(R.drawable.ic_back);
    }


    public void obtainRegisterFromServer(EstateActivityRegisterRequestEntity entity) {

        ActivityApi api = new ActivityApi();

        performRequest(api.registerEstateActivity(this, entity, new GSonRequest.Callback(){

            @Override
            public void onResponse(Object response) {
                handleRegisterResponse((RidResponse)response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
            }

            public void handleRegisterResponse(RidResponse response){
                // A null response or a rid of "0" counts as failure; any other rid counts as
                // success.
                if (response == null || response.getRid().equals("0")) {
                    showToast("失败", Toast.LENGTH_LONG);
                } else {
                    showToast("成功", Toast.LENGTH_LONG);
                    // finish only schedules this screen to close, so startActivity still runs with
                    // it as context; the detail screen opens without extras.
                    finish();
                    Intent intent = new Intent();
                    intent.setClass(ActRegisterActivity.this, ActDetailActivity.class);
                    startActivity(intent);
                }
            };
        }));
    }

    private EstateActivityRegisterRequestEntity buildRegisterEntity() {
        EstateActivityRegisterRequestEntity entity = new EstateActivityRegisterRequestEntity();
        List<EstateActivityRegisterRequestEntity.PersonBean> list = new ArrayList<>();
        int nameCount = 0;
        int telCount = 0;
        for (LinearLayout personLayout : personLayouts) {
            EstateActivityRegisterRequestEntity.PersonBean bean = new EstateActivityRegisterRequestEntity.PersonBean();
            String name = ((EditText) personLayout.findViewById(R.id.editText_owner_name)).getText().toString();
            String tel = ((EditText) personLayout.findViewById(R.id.editText_owner_tel)).getText().toString();
            bean.setName(name);
            bean.setTel(tel);
            list.add(bean);
            // Counts are tallied across all rows, not per row, so the check passes when some row
            // has a name and some row has a phone. With two rows, a name only in the first and a
            // phone only in the second, both counts are 1 and the entity is built, blank fields
            // included.
            nameCount = TextUtils.isEmpty(name) ? nameCount : nameCount + 1;
            telCount = TextUtils.isEmpty(tel) ? telCount : telCount + 1;
        }
        if (nameCount == 0 || telCount == 0) {
            Snackbar.make(submitButton, "信息全不能为空，请输入有效信息！", Snackbar.LENGTH_LONG).show();
            return null;
        } else {
            entity.setList(list);
            entity.setNote(getNoteInput().getText().toString());
            entity.setRid(rid);
        }
        return entity;
    }
}
