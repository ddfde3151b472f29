/*
 * Hosts OpenDoorFragment2 in a FrameLayout made in code, starts the Miaodou key SDK and asks the
 * server for the user's door keys. The container's id is saved with the instance state. After
 * recreation the new container gets the same id, so findFragmentById finds the fragment the
 * FragmentManager restored instead of adding a second one. On a response, each door becomes an
 * MDVirtualKey under the current user's uid, the result is stored in the static
 * MiaodouKeyAgent.keyList, and the same doors go to the fragment.
 */
package com.tortenor.property.activities.opendoor;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.OpenDoorEntity;
import com.tortenor.property.f.opendoor.OpenDoorRequest;
import com.tortenor.property.network3.GSonRequest;

import java.util.ArrayList;

/**
 * The Bluetooth key module (OpenDoorFragment2): starts the key SDK, asks the server for the user's
 * door keys and makes the SDK's key list from them in the rows' order, as the fragment needs.
 */
public class OpenDoorKeyActivity extends XTActionBarActivity {
    private static final String TAG = OpenDoorKeyActivity.class.getSimpleName();

    private static final String STATE_CONTAINER_ID = "container_id";

    private OpenDoorFragment2 fragment;
    /**
     * NO_ID means no id yet; it is then taken from saved state or generated in onCreate.
     */
    private int containerId = View.NO_ID;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getXTActionBar().setTitleText(getIntent().getStringExtra("title"));
        FrameLayout container = new FrameLayout(this);
        // An id saved before recreation is reused, because the restored fragment is tied to that
        // container id.
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt(STATE_CONTAINER_ID, View.NO_ID);
        }
        if (containerId == View.NO_ID) {
            // View.generateViewId gives an id that cannot clash with ids from resources.
            containerId = View.generateViewId();
        }
        container.setId(containerId);
        setContentView(container);
        // Looks for a restored fragment only after setContentView, so its container is in the view
        // tree.
        fragment = (OpenDoorFragment2) getFragmentManager().findFragmentById(containerId);
        if (fragment == null) {
            fragment = new OpenDoorFragment2();
            getFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
        // Initialised before the request, since the response handler calls makeVirtualKey.
        MiaodouKeyAgent.init(this);
        performRequest(new OpenDoorRequest().requestOpenDoor(this, new GSonRequest.Callback<OpenDoorEntity>() {
            @Override
            public void onResponse(OpenDoorEntity response) {
                // Every key is made for the signed-in user from the stored token.
                String userId = RedSunApplication.getInstance().getUserToken().getUid();
                ArrayList<MDVirtualKey> keys = new ArrayList<>();
                for (OpenDoorEntity.DoorEntity door : response.getKeys()) {
                    keys.add(MiaodouKeyAgent.makeVirtualKey(OpenDoorKeyActivity.this, userId, door.getName(),
                            door.getCommunityunitcode(), door.getKey()));
                }
                // Replaces the whole static list on each response; keys from an earlier load are
                // dropped.
                MiaodouKeyAgent.keyList = keys;
                fragment.setDoorList(response.getKeys());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the key list and fragment are left as they were, and only the message
                // is shown.
                showErrorMsg(error);
            }
        }));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the container id so onCreate can give the new container the same one.
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }
}
