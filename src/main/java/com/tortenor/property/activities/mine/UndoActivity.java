/*
 * Lets the user confirm unbinding one family member from a house. The house id and member come in
 * through the extras that setBunde builds; onCreate reads them and shows the member's name. A
 * button click sends the house and member ids to AccountApi.undo and shows a wait dialog. On
 * success the dialog is removed and the screen finishes with RESULT_OK. On failure the dialog is
 * removed, the error is shown and the screen stays open.
 */
package com.tortenor.property.activities.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortenor.property.api.user.AccountApi;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.MyFamilyEntity;
import com.tortenor.property.entities.request.UndoRequestEntity;
import com.tortenor.property.network3.BaseResponseWrapper;
import com.tortenor.property.network3.RequestParamsWrapper;

/**
 * Unbinds a family member from a house; finishes with RESULT_OK once the server has done it.
 */
public class UndoActivity extends XTActionBarActivity implements View.OnClickListener {

    private static final String TAG = UndoActivity.class.getSimpleName();
    /**
     * Extra keys shared by setBunde and onCreate; a caller that builds its own Intent must use
     * these same keys.
     */
    private static final String EXTRA_HOUSE_ID = "extra.house_id";
    private static final String EXTRA_USER = "extra.user";

    private String houseId;
    private MyFamilyEntity.HousesEntity.UsersEntity user;

    /**
     * Builds the extras that onCreate expects: the house id as a String and the member as a
     * Parcelable.
     */
    public static Bundle setBunde(String houseId, MyFamilyEntity.HousesEntity.UsersEntity user) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_HOUSE_ID, houseId);
        bundle.putParcelable(EXTRA_USER, user);
        return bundle;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_undo);
        getXTActionBar().setTitleText(R.string.activity_title_undo);
        houseId = getIntent().getStringExtra(EXTRA_HOUSE_ID);
        // Either extra may be missing: houseId is then null, and a null user leaves the name
        // blank.
        user = getIntent().getParcelableExtra(EXTRA_USER);
        ((TextView) findViewById(R.id.undo_name_tv)).setText(user == null ? "" : user.getUsername());
        findViewById(R.id.undo_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no member the button does nothing, so onClick never reads user.getUserid() on null.
        if (v.getId() == R.id.undo_btn && user != null) {
            UndoRequest request = new UndoRequest();
            request.houseid = houseId;
            request.userid = user.getUserid();
            // The dialog opened here is removed in both listeners below, so it closes on success
            // and on error.
            showProgressDialog(getString(R.string.gl_wait_msg));
            performRequest(new AccountApi().undo(new RequestParamsWrapper<UndoRequestEntity>(this, request),
                    new Response.Listener<BaseResponseWrapper.EmptyEntity>() {
                        @Override
                        public void onResponse(BaseResponseWrapper.EmptyEntity response) {
                            removeProgressDialog();
                            // RESULT_OK tells the caller that the server has unbound the member.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            removeProgressDialog();
                            // The screen stays open after an error, so the user can tap the button
                            // again.
                            showErrorMsg(error);
                        }
                    }));
        }
    }

    /** The house and the member to unbind from it. */
    private static class UndoRequest extends UndoRequestEntity {
        /**
         * Filled in onClick from houseId and the member's user id, then wrapped in
         * RequestParamsWrapper for the call.
         */
        String houseid;
        String userid;
    }
}
