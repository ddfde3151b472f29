/*
 * Collects the first page of a rental listing: city, community, listing type, owner name, phone
 * and gender. On create it binds views, fills the type spinner from a string array and the phone
 * from the last login name, then requests the community list. The response is grouped by city to
 * fill the city spinner, and each city selection refills the community spinner and the
 * community-name-to-id map. The next button validates name and phone, packs the choices into a map
 * keyed by view id and passes it to ReleaseFinishActivity. A failed request shows an error view,
 * with this activity passed as the Reloadable, and onReload repeats the request.
 */
package com.tortenor.property.activities.rentalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.AppPrefs;
import com.tortenor.property.entities.CommunityGroupEntity;
import com.tortenor.property.entities.CommunityResponseEntity;
import com.tortenor.property.homepage.HomePageRequests;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.views.nicespinner.NiceSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReleaseFirstActivity extends XTActionBarActivity implements Reloadable {

    @Bind(R.id.spinner_city)
    NiceSpinner mNiceSpinnerCity;
    @Bind(R.id.spinner_type)
    NiceSpinner mNiceSpinnerType;
    @Bind(R.id.spinner_community)
    NiceSpinner mNiceSpinnerCommunity;
    @Bind(R.id.editText_owner_name)
    EditText mEdittextName;
    @Bind(R.id.editText_owner_tel)
    EditText mEdittextTel;
    @Bind(R.id.button_next)
    Button mButtonNext;

    @Bind(R.id.switch_sex)
    RadioGroup mRadioGroup;

    private List<String> cityNames = new ArrayList<>();
    private List<String> communityNames;
    private List<String> releaseTypes;

    /**
     * Starts as the label that toGender maps to "male", so an untouched radio group still yields a
     * gender; the checked-change listener overwrites it with the checked button's text.
     */
    private String sex = "男";

    /**
     * Set in refreshCommunities from the communities of the selected city, and sent as the city
     * value on submit.
     */
    private String cityId;

    private HomePageRequests communityRequest = new HomePageRequests();

    private List<CommunityGroupEntity> communityGroups = new ArrayList<CommunityGroupEntity>();

    /**
     * Keyed by the view id of the input each value came from; HashMap is Serializable, which lets
     * the whole map travel as an Intent extra.
     */
    private HashMap<Integer, String> formData = new HashMap<>();

    /**
     * Maps a community's display name to its id; because names are the key, two communities with
     * the same name keep the id of the one visited last.
     */
    private Map<String, String> communityIdMap = new HashMap<>();

    private InputMethodManager inputMethodManager;

    @Override
    public String setTag() {
        return ReleaseFirstActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        setXTContentView(R.layout.activity_release_first);
        initActionBar();

        initView();

        // Must follow initView, because the response handler writes into the bound spinners.
        loadCommunities();

    }

    private void loadCommunities() {
        // The loading view is cleared by onLoadingComplete on success or replaced by the error
        // view on failure.
        onShowLoadingView();
        performRequest(communityRequest.requestCommunityEntities(this, new GSonRequest.Callback() {

            @Override
            public void onResponse(Object response) {
                CommunityResponseEntity entity = (CommunityResponseEntity) response;
                onCommunitiesLoaded(entity);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMsg(error);
                onShowErrorView(error, ReleaseFirstActivity.this);
            }

            public void onCommunitiesLoaded(CommunityResponseEntity result) {
                onLoadingComplete();
                // Only a non-empty list fills the spinners; on a first load a null or empty list
                // leaves communityNames null, so submitForm later stops with the same toast.
                if (result.getCommunitys() != null && result.getCommunitys().size() > 0) {

                    List<CommunityResponseEntity.CommunityEntity> communityList = result.getCommunitys();

                    communityGroups = groupByCity(communityList);

                    for (CommunityGroupEntity child : communityGroups) {
                        cityNames.add(child.getCityName());
                    }

                    // refreshCommunities reads the city spinner's selected index, so it runs after
                    // the items are set and fills the community spinner for the city now shown.
                    mNiceSpinnerCity.setItems(cityNames);

                    refreshCommunities();

                } else {
                    Toast.makeText(ReleaseFirstActivity.this, "社区列表为空！", Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    /**
     * Groups communities by city name, keeping cities in the order they first appear because
     * LinkedHashMap preserves insertion order. Example: A in X, B in Y, C in X gives the group X
     * with A and C, then the group Y with B.
     */
    private List<CommunityGroupEntity> groupByCity(List<CommunityResponseEntity.CommunityEntity> list) {
        List<CommunityGroupEntity> formatList = new ArrayList<>();
        Map<String, List<CommunityResponseEntity.CommunityEntity>> map = new LinkedHashMap<>();
        for (CommunityResponseEntity.CommunityEntity community : list) {
            String cityName = community.getCityname();
            if (!map.containsKey(cityName)) {
                map.put(cityName, new ArrayList<CommunityResponseEntity.CommunityEntity>());
            }
            List<CommunityResponseEntity.CommunityEntity> item = map.get(cityName);
            item.add(community);
        }

        for (Map.Entry<String, List<CommunityResponseEntity.CommunityEntity>> communityEntity : map.entrySet()) {
            CommunityGroupEntity child = new CommunityGroupEntity();
            child.setCityName(communityEntity.getKey());
            List<CommunityResponseEntity.CommunityEntity> childList = communityEntity.getValue();
            child.setCommunityChildList(childList);
            formatList.add(child);
        }

        return formatList;
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.lease_center_title);
    }


    private void initView() {
        ButterKnife.bind(this);

        // Spinner positions map straight to entries of this fixed-size list, which submitForm
        // relies on when it looks up the chosen type.
        releaseTypes = Arrays.asList(getResources().getStringArray(R.array.lease_center_release_type));
        mNiceSpinnerType.setItems(releaseTypes);

        //fill with login tel
        AppPrefs appPrefs = AppPrefs.getInstance(this);
        appPrefs.openGlobalPreference();
        // Prefills the phone with the last login name; the field stays editable and is still
        // checked for emptiness on submit.
        String tel = appPrefs.getLastLoginName();
        mEdittextTel.setText(tel);

        //gender group
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int index = radioGroup.getCheckedRadioButtonId();
                // Looks up the checked button and stores its label text, so sex holds whatever the
                // layout shows on that button, which toGender then compares.
                RadioButton childView = (RadioButton) findViewById(index);
                sex = childView.getText().toString();
            }
        });

        mNiceSpinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each city change rebuilds the community list and resets its selection.
                refreshCommunities();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Rebuilds the community choices for the city at the city spinner's selected index. Every
     * group with that name contributes its communities' names, cityId ends as the city id of the
     * last community visited, and each name-to-id pair is added to communityIdMap while entries
     * from other cities stay in it. The community spinner then gets the fresh list.
     */
    private void refreshCommunities() {
        int index = mNiceSpinnerCity.getSelectedIndex();
        final String city = cityNames.get(index);

        communityNames = new ArrayList<>();

        for (CommunityGroupEntity child : communityGroups) {
            if (city.equals(child.getCityName())) {
                List<CommunityResponseEntity.CommunityEntity> childList = child.getCommunityChildList();
                for (CommunityResponseEntity.CommunityEntity community : childList) {
                    communityNames.add(community.getCommunityname());
                    cityId = community.getCityid();

                    communityIdMap.put(community.getCommunityname(), community.getCommunityid());
                }
            }
        }

        mNiceSpinnerCommunity.setItems(communityNames);
        // Resetting to 0 keeps the selected index within the new, possibly shorter list.
        mNiceSpinnerCommunity.setSelectedIndex(0);
    }

    @OnClick(R.id.button_next)
    public void next(View view){
        // Only the next button is wired to this method; the id check confirms the source before
        // hiding the keyboard and submitting.
        if(view.getId() == R.id.button_next){
            //remove soft keyboard
            hideMySoftKeyboard();

            submitForm();
        }
    }

    /**
     * Checks name, then phone, then that communities are loaded, stopping at the first failure
     * with a prompt. Only when all pass does it fill formData and start ReleaseFinishActivity.
     * Both fields are trimmed first, so input of only spaces counts as empty.
     */
    private void submitForm() {
        String name = mEdittextName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Snackbar.make(mEdittextName, getString(R.string.lease_center_item_name_prompt), Snackbar.LENGTH_SHORT).show();
        } else {
            String tel = mEdittextTel.getText().toString().trim();
            if (TextUtils.isEmpty(tel)) {
                Snackbar.make(mEdittextTel, getString(R.string.lease_center_item_tel_prompt), Snackbar.LENGTH_SHORT).show();
            } else {

                if (communityNames == null || communityNames.isEmpty()) {
                    Toast.makeText(ReleaseFirstActivity.this, "社区列表为空！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // cityId is whatever the last refreshCommunities left for the selected city.
                formData.put(mNiceSpinnerCity.getId(),cityId);

                int indexCommunity = mNiceSpinnerCommunity.getSelectedIndex();
                // The community spinner index maps into communityNames, the list set in
                // refreshCommunities, and the name then maps to an id through communityIdMap.
                String communityName = communityNames.get(indexCommunity);
                String communityId = communityIdMap.get(communityName);
                formData.put(mNiceSpinnerCommunity.getId(),communityId);

                formData.put(mEdittextName.getId(), name);

                formData.put(mEdittextTel.getId(), tel);

                int indexType = mNiceSpinnerType.getSelectedIndex();
                String typeName = releaseTypes.get(indexType);
                formData.put(mNiceSpinnerType.getId(), typeName);

                // The default value becomes "male"; any other radio label becomes "female".
                formData.put(mRadioGroup.getId(),toGender(sex));

                //got to next
                Intent intent = new Intent(ReleaseFirstActivity.this, ReleaseFinishActivity.class);
                intent.putExtra("first", formData);
                startActivity(intent);
            }
        }
    }

    /**
     * Anything other than the exact default label, including null, maps to "female".
     */
    private String toGender(String sex) {
        return "男".equals(sex) ? "male" : "female";
    }

    /**
     * Hides the soft keyboard unless the window's soft input state is already hidden.
     */
    void hideMySoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            // Without a focused view there is no window token to pass, so nothing is hidden.
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onReload() {
        loadCommunities();
    }
}
