/*
 * Lists a user's houses in a spinner, fetches the fee items of the selected house, lets the user
 * tick items to build a running total, and turns the ticked items into an order. The flow goes
 * from spinner selection to requestRefreshData, then showPaymentItem draws the rows, and each row
 * toggle updates payforList and calls countTotalMoney. The confirm button runs validator and then
 * build0rder. A successful order opens MoneyPayActivity for a result, and onActivityResult clears
 * the selection and refetches. The fields houseId, payforList, allMoney and mResponse carry state
 * between these steps, and HousesMessageAdapter feeds the spinner.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.VolleyError;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.common.DrillTarget;
import com.tortenor.property.datamodel.MaintenanceFeeOrderRequester;
import com.tortenor.property.datamodel.MaintenanceFeeRequester;
import com.tortenor.property.entities.MaintenanceFeeOrderResponseEntity;
import com.tortenor.property.entities.MaintenanceFeeResponseEntity;
import com.tortenor.property.entities.UserInfoEntity;
import com.tortenor.property.entities.request.MaintenanceFeeOrderRequestEntity;
import com.tortenor.property.entities.request.MaintenanceFeeRequestEntity;
import com.tortenor.property.network3.GSonRequest;
import com.tortenor.property.stats.ClickReporter;
import com.tortenor.property.stats.InputValidator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 物业费
 */
public class MaintenanceFeeActivity extends XTActionBarActivity implements View.OnClickListener, DrillTarget {

    /**
     * Key for the id that onCreate reads into id, onStart reports, and makeDrillIntent writes into
     * the intents it builds.
     */
    public static final String EXTRA_RID = "extra.rid";
    private static final String TAG = MaintenanceFeeActivity.class.getSimpleName();
    /**
     * houseId, houseName and userName start from the first house in onCreate and are replaced on
     * each spinner selection. allMoney is written only by countTotalMoney and becomes the order
     * amount.
     */
    private String allMoney, houseId, userName, houseName, id;
    private UserInfoEntity userInfoEntity;
    /**
     * Replaced in onCreate by the current user's list. The spinner adapter keeps this same list
     * reference.
     */
    private List<UserInfoEntity.Houses> houses = new ArrayList<UserInfoEntity.Houses>();
    private RelativeLayout mErrorLayout;
    private TextView mErrorText, isIntegral;
    private Spinner mHousesMessage;
    private TextView mUserName, mAllMoney;
    /**
     * Every fee item fetched for the current house, replaced on each successful fetch.
     */
    private ArrayList<MaintenanceFeeResponseEntity.ResponseEntity> mResponseList = new ArrayList<MaintenanceFeeResponseEntity.ResponseEntity>();
    /**
     * The ticked subset of mResponseList. It holds the same item objects, so an item's "select"
     * tag and its membership here change together.
     */
    private ArrayList<MaintenanceFeeResponseEntity.ResponseEntity> payforList = new ArrayList<MaintenanceFeeResponseEntity.ResponseEntity>();
    /**
     * Keeps only the isintegral flag from the last successful fetch. It is read when an order
     * succeeds.
     */
    private MaintenanceFeeResponseEntity mResponse;

    private EditText mTelephoneNum;
    private ImageView mHaveTel;
    private LinearLayout mPaymentLayout;
    private Button mComFirm;
    private MaintenanceFeeRequester mDataModel = new MaintenanceFeeRequester();
    private MaintenanceFeeOrderRequester mOrderDataModel = new MaintenanceFeeOrderRequester();

    @Override
    public String setTag() {
        return TAG;
    }

    private String drillType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate. getStringExtra returns null for a missing
        // key, so drillType loses its "" default when the intent has no "drill_type".
        id = getIntent().getStringExtra(EXTRA_RID);
        drillType = getIntent().getStringExtra("drill_type");
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_maintenance_fee);

        userInfoEntity = RedSunApplication.getInstance().getCurrentUser();
        houses = userInfoEntity.getHouses();

        // With no houses, houseId, houseName and userName stay null.
        if (houses.size() != 0) {
            houseId = houses.get(0).getHouseid();
            houseName = houses.get(0).getHousename();
            userName = houses.get(0).getHouseownername();
        }

        // initView must run before uiAction, which writes into the views. No fetch is issued here;
        // the first load comes from the spinner's selection callback set up in uiAction.
        initActionBar();
        initView();
        uiAction();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from the pay and history screens, so each one is
        // reported again.
        ClickReporter.reportModuleClick(this, "propertypaylistapi", id, drillType);
    }

    private HousesMessageAdapter houseAdapter;

    /**
     * 刷新物业费数据
     */
    private void requestRefreshData(String houseId) {
        // The dialog is removed in both the success and the error callback.
        showProgressDialog("加载中");
        MaintenanceFeeRequestEntity entity = new MaintenanceFeeRequestEntity();
        entity.setHouseid(houseId);


        performRequest(mDataModel.fetchFee(this, entity, new GSonRequest.Callback<MaintenanceFeeResponseEntity>() {
            @Override
            public void onResponse(MaintenanceFeeResponseEntity response) {
                removeProgressDialog();
                if (response != null) {
                    // Only isintegral is copied. "Y" shows the label, "N" hides it, and any other
                    // value leaves its visibility unchanged.
                    mResponse = new MaintenanceFeeResponseEntity();
                    mResponse.setIsintegral(response.getIsintegral());
                    if ("Y".equals(mResponse.getIsintegral())) {
                        isIntegral.setVisibility(View.VISIBLE);
                    } else if ("N".equals(mResponse.getIsintegral())) {
                        isIntegral.setVisibility(View.GONE);
                    }

                    // A non-empty list shows the rows and enables confirm. An empty one shows the
                    // empty image, disables confirm and sets the total text to zero.
                    if (response.getList().size() != 0) {
                        mPaymentLayout.setVisibility(View.VISIBLE);
                        mErrorLayout.setVisibility(View.GONE);
                        mComFirm.setEnabled(true);
                    } else {
                        mPaymentLayout.setVisibility(View.GONE);
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mErrorText.setBackgroundResource(R.drawable.empty_img);
                        mComFirm.setEnabled(false);
                        mAllMoney.setText(getResources().getText(R.string.prompt_all_money_maintenance_fee) + "0.00元");
                    }

                    // Replaces the list rather than appending, then rebuilds every row from it.
                    mResponseList.clear();
                    mResponseList.addAll(response.getList());

                    showPaymentItem(mResponseList);

                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure confirm is disabled and the error image is shown. mResponseList and
                // payforList keep their previous contents.
                removeProgressDialog();
                showErrorMsg(error);
                mPaymentLayout.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
                mErrorText.setBackgroundResource(R.drawable.error_img);
                mComFirm.setEnabled(false);
            }

        }));
    }

    private void showPaymentItem(ArrayList<MaintenanceFeeResponseEntity.ResponseEntity> mResponseList) {
        // Rows are rebuilt from scratch and each item's tag is reset to "", so every row starts
        // unticked. Callers clear payforList before fetching, which keeps the tags and the list in
        // agreement.
        mPaymentLayout.removeAllViews();
        if (mResponseList.size() > 0) {
            int size = mResponseList.size();
            for (int i = 0; i < size; i++) {
                final MaintenanceFeeResponseEntity.ResponseEntity mf = mResponseList.get(i);
                mf.setTag("");
                // Each row is inflated without a parent and added to mPaymentLayout at the end of
                // the loop body.
                View view = LayoutInflater.from(MaintenanceFeeActivity.this).inflate(R.layout.view_maintenance_fee_item_new, null);
                TextView mPaymentTime = (TextView) view.findViewById(R.id.pay_for_time_text);
                RelativeLayout mPayItem = (RelativeLayout) view.findViewById(R.id.pay_for_item);
                TextView mPaymentMoney = (TextView) view.findViewById(R.id.pay_for_money_text);
                TextView mPaymentType = (TextView) view.findViewById(R.id.pay_for_type);
                final ImageView mPaymentState = (ImageView) view.findViewById(R.id.pay_for_state_img);

                mPaymentTime.setText(mf.getContent());
                mPaymentMoney.setText(mf.getCash() + "元");

                if (!TextUtils.isEmpty(mf.getType())) {
                    mPaymentType.setText(mf.getType());
                }
                // Sets the same zero total once per row, so a fresh list always starts from
                // "0.00元".
                mAllMoney.setText(getResources().getText(R.string.prompt_all_money_maintenance_fee) + "0.00元");

                mPayItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The "select" tag is the tick state. For example, ticking items with cash
                        // "120.50" and "80" puts both in payforList and shows 200.50元. Ticking the
                        // first again removes it and shows 80.00元.
                        if ("select".equals(mf.getTag())) {
                            mPaymentState.setBackgroundResource(R.drawable.ic_checkbox_normal);
                            mf.setTag("");
                            payforList.remove(mf);
                        } else {
                            mPaymentState.setBackgroundResource(R.drawable.ic_checkbox_selected);
                            mf.setTag("select");
                            payforList.add(mf);
                        }
                        countTotalMoney(payforList);
                    }
                });
                mPaymentLayout.addView(view);
            }
        }

    }

    /**
     * 统计选择的物业费项目总金额
     */
    private void countTotalMoney(ArrayList<MaintenanceFeeResponseEntity.ResponseEntity> payforList) {
        // Adds only items still tagged "select". Double.parseDouble throws NumberFormatException
        // if a cash string is not numeric.
        double sum = 0.00;
        for (int j = 0; j < payforList.size(); j++) {
            if ("select".equals(payforList.get(j).getTag())) {
                sum += Double.parseDouble(payforList.get(j).getCash());
            }
        }
        if (payforList.size() > 0) {
            // The "0.00" pattern always gives two decimals, for example 200.5 becomes "200.50" and
            // 80 becomes "80.00".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            mAllMoney.setText(getResources().getText(R.string.prompt_all_money_maintenance_fee) + decimalFormat.format(sum) + "元");
            // This plain number, without the label or 元, is what build0rder sends as the amount.
            allMoney = decimalFormat.format(sum);
        } else if (payforList.size() == 0) {
            mAllMoney.setText(getResources().getText(R.string.prompt_all_money_maintenance_fee) + "0.00元");
        }

    }

    private void initView() {
        mErrorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        mErrorText = (TextView) findViewById(R.id.error_text);
        isIntegral = (TextView) findViewById(R.id.is_integral);
        mHousesMessage = (Spinner) findViewById(R.id.house_name_text);
        mUserName = (TextView) findViewById(R.id.user_name_text);
        mTelephoneNum = (EditText) findViewById(R.id.telephone_num_text);
        mPaymentLayout = (LinearLayout) findViewById(R.id.pay_for_linear);
        mAllMoney = (TextView) findViewById(R.id.all_money_text);
        mComFirm = (Button) findViewById(R.id.affirm_text);
        mHaveTel = (ImageView) findViewById(R.id.have_tel);
        // Both views route to this activity's onClick switch.
        mComFirm.setOnClickListener(this);
        mHaveTel.setOnClickListener(this);
    }

    private void uiAction() {

        mUserName.setText(userName);
        mTelephoneNum.setText(userInfoEntity.getPhone());

        // The spinner is wired only when houses exist, so with no houses nothing is ever fetched.
        if (houses.size() != 0) {
            houseAdapter = new HousesMessageAdapter(MaintenanceFeeActivity.this, houses);
            mHousesMessage.setAdapter(houseAdapter);
            mHousesMessage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // getSelectedItem returns the adapter's getItem for the selected position,
                    // which is a Houses entry.
                    UserInfoEntity.Houses h = (UserInfoEntity.Houses) parent.getSelectedItem();
                    houseName = h.getHousename();
                    houseId = h.getHouseid();
                    mUserName.setText(h.getHouseownername());
                    // Changing house hides the error view, blanks the total and clears the
                    // selection before fetching, so items from the old house cannot be ordered.
                    mErrorLayout.setVisibility(View.GONE);
                    mAllMoney.setText("");
                    payforList.clear();
                    requestRefreshData(houseId);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_maintenance_fee);

        // The history action opens the history screen with whatever houseId is current at tap
        // time.
        ImageView view = new ImageView(this);
        view.setImageResource(R.drawable.ic_history);
        getXTActionBar().addActionView(view, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mHistoryIntent = new Intent(MaintenanceFeeActivity.this, MaintenanceFeeHistoryActivity.class);
                mHistoryIntent.putExtra("houseid", houseId);
                startActivity(mHistoryIntent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.have_tel:
                // Makes the phone field focusable, focuses and selects its text, then asks the
                // keyboard to show for it.
                setEditFocus(mTelephoneNum);
                mTelephoneNum.selectAll();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mTelephoneNum, 0);
                break;

            case R.id.affirm_text:
                validator();
                break;
        }
    }

    /**
     * Checks run in order: empty phone, then phone format, then an empty selection. Only when all
     * pass is the order built.
     */
    private void validator() {
        // Reset errors.
        mTelephoneNum.setError(null);

        // This local variable shadows the userName field and holds the phone text.
        String userName = mTelephoneNum.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            mTelephoneNum.setError(getString(R.string.prompt_username));
            mTelephoneNum.requestFocus();
        } else if (!InputValidator.isValidPhone(userName)) {
            mTelephoneNum.setError(getString(R.string.error_invalid_username));
            mTelephoneNum.requestFocus();
        } else if (payforList.size() == 0) {
            showToast(R.string.error_no_fee_item, Toast.LENGTH_LONG);
        } else {
            build0rder();
        }
    }

    private void setEditFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelectAllOnFocus(true);
    }

    /**
     * The request carries houseId, allMoney, the typed phone number and the selected item objects.
     */
    private void build0rder() {
        showProgressDialog("加载中");
        MaintenanceFeeOrderRequestEntity entity = new MaintenanceFeeOrderRequestEntity();
        entity.setHouseid(houseId);
        entity.setAmount(allMoney);
        entity.setTel(mTelephoneNum.getText().toString());
        entity.setPropertys(payforList);

        performRequest(mOrderDataModel.fetchOrder(this, entity, new GSonRequest.Callback<MaintenanceFeeOrderResponseEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeProgressDialog();
                showErrorMsg(error);
            }

            @Override
            public void onResponse(MaintenanceFeeOrderResponseEntity response) {
                removeProgressDialog();
                if (response != null) {
                    // Passes the selection, the displayed total string (label plus 元), house name,
                    // isintegral flag and order identifiers. Request code 0 is the one
                    // onActivityResult matches.
                    Intent payIntent = new Intent(MaintenanceFeeActivity.this, MoneyPayActivity.class);
                    payIntent.putExtra("payforlist", payforList);
                    payIntent.putExtra("allmoney", mAllMoney.getText().toString());
                    payIntent.putExtra("housename", houseName);
                    payIntent.putExtra("isintegral", mResponse.getIsintegral());
                    payIntent.putExtra("orderid", response.getOrderid());
                    payIntent.putExtra("ordernum", response.getOrderno());
                    startActivityForResult(payIntent, 0);
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is refreshed only when the pay screen returns a data intent for request code 0.
        // resultCode is not checked.
        if (data != null) {
            if (requestCode == 0) {
                payforList.clear();
                requestRefreshData(houseId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Spinner adapter over the list given to it. It holds that reference rather than a copy of its
     * own.
     */
    public class HousesMessageAdapter extends BaseAdapter {

        Context mContext;
        private List<UserInfoEntity.Houses> houses = new ArrayList<UserInfoEntity.Houses>();
        private LayoutInflater mInflater;
        private UserInfoEntity.Houses item;

        public HousesMessageAdapter(Context c, List<UserInfoEntity.Houses> houses) {
            mContext = c;
            this.houses = houses;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return houses != null ? houses.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return houses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // item is overwritten on every call and only used within it.
            item = houses.get(position);

            // A new row is inflated only when no recycled view is offered. Otherwise the holder
            // stored in its tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.view_maintenance_fee_house_list_item, null);

                convertView.setTag(holder);
                holder.houseName = (TextView) convertView.findViewById(R.id.user_id);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.houseName.setText(item.getHousename());
            return convertView;
        }

        private class ViewHolder {
            private TextView houseName;

        }
    }

    @Override
    public Intent makeDrillIntent(String rid) {
        Intent i = new Intent();
        i.putExtra(EXTRA_RID, rid);
        return i;
    }
}
