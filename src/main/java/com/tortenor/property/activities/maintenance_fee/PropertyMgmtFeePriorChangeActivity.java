/*
 * Lets the user pick one of two prepayment plans for property fees, passed in by the launching
 * Intent as the bean lists "list6" and "list12", with a yearConfig code and a starting change
 * value. initialize adds up each list's prices into the two panel totals and fills the list view
 * from one list. setLeft and setRight swap the highlight colours between the two panels, refill
 * the adapter's list and set change to 1 or 2. yearConfig "1" or "2" locks the screen to one plan
 * and hides the other panel, while "0" allows both. Leaving by the back key or the action-bar back
 * image returns change under "type" with result code 1001.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.adapters.PropertyFeeAdapter;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.base.Reloadable;
import com.tortenor.property.entities.PropertyFreeResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 物业费预缴变更
 *
 */
public class PropertyMgmtFeePriorChangeActivity extends XTActionBarActivity {

    /**
     * Returned to the base class through setTag.
     */
    private String Tag = PropertyMgmtFeePriorChangeActivity.class.getSimpleName();

    @Override
    public String setTag() {
        return Tag;
    }


    private Context mContext;
    private LinearLayout mLinearLayout6, mLinearLayout12;
    private TextView mTextView6_Total, mTextView12_Total;
    private ListView mListView;
    private PropertyFeeAdapter mAdapter;
    private String date6, date12;
    private TextView mTextView6_Cycle, mTextView6_Title, mTextView12_Cycle, mTextView12_Title;
    /**
     * Both lists must be non-null for initialize to run, because it iterates both without null
     * checks.
     */
    private List<PropertyFreeResponse.Bean> yujiaoList6;
    private List<PropertyFreeResponse.Bean> yujiaoList12;
    private ArrayList<PropertyMgmtFeeItemRespEntity> prior;
    private String yearConfig;
    /**
     * Current plan: 1 means the left panel and list6, 2 means the right panel and list12. It is
     * sent back to the caller as "type" and defaults to 1 when the Intent has no "change" extra.
     */
    private int change;
    private double prior12Total = 0;
    private ArrayList<PropertyMgmtFeeItemRespEntity> prior6 = new ArrayList<>();
    private ArrayList<PropertyMgmtFeeItemRespEntity> priorNextYear6 = new ArrayList<>();
    private double prior6Total = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXTContentView(R.layout.activity_property_mgmt_fee_prior_change);
        mContext = this;
        getXTActionBar().setTitleText(R.string.activity_title_maintenance_fee_prior_change);
        getXTActionBar().setLeftImage(R.drawable.ic_back);
        getXTActionBar().setLeftOnClickListener(leftListener);
        yujiaoList6 = (List<PropertyFreeResponse.Bean>) getIntent().getSerializableExtra("list6");
        yujiaoList12 = (List<PropertyFreeResponse.Bean>) getIntent().getSerializableExtra("list12");
        yearConfig = getIntent().getStringExtra("yearConfig");
        change = getIntent().getIntExtra("change", 1);


        // If either list is missing, only the empty view is shown and no view is bound, so the
        // panel listeners and adapter are never created.
        if (yujiaoList6 != null && yujiaoList12 != null) {

            initialize();
        } else {
            onShowEmptyView(new Reloadable() {
                @Override
                public void onReload() {

                }
            });

        }
    }

    /**
     * Same exit path as the hardware back key in onKeyDown, so both ways of leaving hand back the
     * same "type" value.
     */
    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.putExtra("type", change);
            // The result code is 1001 whichever plan is chosen. The caller tells the plans apart
            // only by the "type" extra.
            setResult(1001, intent);
            finish();
        }
    };

    //筛选获取未缴费的月份值
    private void getPriorData() {
        SimpleDateFormat YearFormat = new SimpleDateFormat("yyyy");//当前年
        SimpleDateFormat NowYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat YearNext = new SimpleDateFormat("yyyy");
        Date Date6 = null;//今年6月日期
        Date date1 = null;//明年6月日期
        Date Date12;//今年12月日期
        try {
            String Year6 = YearFormat.format(new Date()) + "-6";
            Date6 = new SimpleDateFormat("yyyy-MM").parse(Year6);
            String NextYear6 = (Integer.parseInt(YearNext.format(new Date())) + 1) + "-6";
            date1 = new SimpleDateFormat("yyyy-MM").parse(NextYear6);
            String Year12 = YearFormat.format(new Date()) + "-12";
            Date12 = new SimpleDateFormat("yyyy-MM").parse(Year12);
        } catch (ParseException e) {
            e.printStackTrace();
            Date12 = null;
        }

        //筛选物业费查询返回值中的未缴费月份
        for (int i = 0; i < prior.size(); i++) {
            Date date = null;
            try {
                date = formatter.parse(prior.get(i).getRepYears());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (!date.after(Date6) || (date.after(Date12) && !date.after(date1))) {
                prior6.add(prior.get(i));
                prior6Total += Double.parseDouble(prior.get(i).getPriFailures());
            }
            prior12Total += Double.parseDouble(prior.get(i).getPriFailures());

        }

        date12 = prior.get(0).getRepYears() + " - " + prior.get(prior.size() - 1).getRepYears();
    }

    /**
     * Backing list shared with the adapter. setLeft and setRight clear and refill this same
     * instance, so the adapter built over it sees the new rows after notifyDataSetChanged without
     * being replaced.
     */
    private ArrayList<PropertyFreeResponse.Bean> list = new ArrayList<>();

    /**
     * 返回键：带回当前选择的类型，返回值为1001
     *
     * @param keyCode 按键码
     * @param event   按键事件
     * @return 是否已处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only KEYCODE_BACK is consumed; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("type", change);
            setResult(1001, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initialize() {
        mLinearLayout6 = (LinearLayout) findViewById(R.id.linearLayout6);
        mLinearLayout6.setOnClickListener(mLayout6ClickListener);
        mLinearLayout12 = (LinearLayout) findViewById(R.id.linearLayout12);
        mLinearLayout12.setOnClickListener(mLayout12ClickListener);

        mTextView6_Total = (TextView) findViewById(R.id.textView6_total);
        mTextView12_Total = (TextView) findViewById(R.id.textView12_total);
        // Format string that takes the summed double. For example, list prices "30.5" and "20" add
        // up to 50.5, which is then formatted through it.
        String pay_text = this.getResources().getString(R.string.prompt_pay_for_price);

        // These locals shadow the fields of the same name, so the panel totals come only from the
        // Intent lists. Double.parseDouble throws on a null or non-numeric price, which would
        // abort initialize.
        double prior6Total = 0;
        double prior12Total = 0;
        for (PropertyFreeResponse.Bean bean : yujiaoList6) {
            prior6Total += Double.parseDouble(bean.getPrice());
        }
        mTextView6_Total.setText(String.format(pay_text, prior6Total));
        for (PropertyFreeResponse.Bean bean : yujiaoList12) {
            prior12Total += Double.parseDouble(bean.getPrice());
        }
        mTextView12_Total.setText(String.format(pay_text, prior12Total));

        //设置文本信息
        mTextView6_Cycle = (TextView) findViewById(R.id.textView6_cycle);
        mTextView6_Cycle.setText(date6);
        mTextView6_Title = (TextView) findViewById(R.id.textView6_title);

        mTextView12_Cycle = (TextView) findViewById(R.id.textView12_cycle);
        mTextView12_Cycle.setText(date12);
        mTextView12_Title = (TextView) findViewById(R.id.textView12_title);

        // Initial rows: yearConfig "0" or "1" shows list6, and anything else, including null,
        // shows list12.
        if ("0".equals(yearConfig) || "1".equals(yearConfig)) {
            list.addAll(yujiaoList6);
        } else {
            list.addAll(yujiaoList12);
        }
        // A locked config overrides the Intent's change. For "0" or any other value, the Intent
        // value decides which panel starts highlighted.
        if ("1".equals(yearConfig)) {
            change = 1;
        } else if ("2".equals(yearConfig)) {
            change = 2;
        }
        mListView = (ListView) findViewById(R.id.prior_change_list);
        mAdapter = new PropertyFeeAdapter(PropertyMgmtFeePriorChangeActivity.this, list);
        mListView.setAdapter(mAdapter);
        // The adapter has to exist before this point, because setLeft and setRight call
        // notifyDataSetChanged. Either call also replaces the rows filled above with the list
        // matching change.
        if(change == 1) {
            setLeft();
        }else {
            setRight();
        }
        // In locked mode the allowed panel is highlighted and the other one is hidden, so the user
        // cannot switch. For example, "2" selects list12 and hides the list6 panel.
        if ("1".equals(yearConfig)) {
            setLeft();
            mLinearLayout12.setVisibility(View.GONE);
        } else if ("2".equals(yearConfig)) {
            setRight();
            mLinearLayout6.setVisibility(View.GONE);
        }

    }

    /**
     * Highlights the left panel with white text on the highlight colour and turns the right panel
     * white with gray text. It then records plan 1 and swaps the rows to list6.
     */
    private void setLeft() {
        mLinearLayout6.setBackgroundColor(ContextCompat.getColor(mContext, R.color.property_mgmt_fee_prior_change_bg));
        mTextView6_Total.setTextColor(ContextCompat.getColor(mContext, com.ralmenix.lxj.R.color.white));
        mTextView6_Cycle.setTextColor(ContextCompat.getColor(mContext, com.ralmenix.lxj.R.color.white));
        mTextView6_Title.setTextColor(ContextCompat.getColor(mContext, com.ralmenix.lxj.R.color.white));
        mLinearLayout12.setBackgroundColor(ContextCompat.getColor(mContext, com.ralmenix.lxj.R.color.white));
        mTextView12_Total.setTextColor(ContextCompat.getColor(mContext, R.color.property_mgmt_fee_prior_change_bg));
        mTextView12_Cycle.setTextColor(ContextCompat.getColor(mContext, R.color.gray_dark));
        mTextView12_Title.setTextColor(ContextCompat.getColor(mContext, R.color.gray_dark));
        change = 1;
        list.clear();
        list.addAll(yujiaoList6);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of setLeft for the right panel, recording plan 2 and showing list12.
     */
    private void setRight() {
        mLinearLayout12.setBackgroundColor(ContextCompat.getColor(mContext, R.color.property_mgmt_fee_prior_change_bg));
        mTextView12_Total.setTextColor(ContextCompat.getColor(mContext, com.ralmenix.lxj.R.color.white));
        mTextView12_Cycle.setTextColor(ContextCompat.getColor(mContext, com.ralmenix.lxj.R.color.white));
        mTextView12_Title.setTextColor(ContextCompat.getColor(mContext, com.ralmenix.lxj.R.color.white));
        mLinearLayout6.setBackgroundColor(ContextCompat.getColor(mContext, com.ralmenix.lxj.R.color.white));
        mTextView6_Total.setTextColor(ContextCompat.getColor(mContext, R.color.property_mgmt_fee_prior_change_bg));
        mTextView6_Cycle.setTextColor(ContextCompat.getColor(mContext, R.color.gray_dark));
        mTextView6_Title.setTextColor(ContextCompat.getColor(mContext, R.color.gray_dark));
        change = 2;
        list.clear();
        list.addAll(yujiaoList12);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Switches to the left plan only when yearConfig allows it ("0" or "1"). With a null or
     * unrecognised yearConfig, taps on this panel do nothing.
     */
    private View.OnClickListener mLayout6ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if ("0".equals(yearConfig) || "1".equals(yearConfig))
                setLeft();
        }
    };

    /**
     * Switches to the right plan only for "0" or "2". Together with the left guard, "0" is the
     * only value that lets the user switch both ways.
     */
    private View.OnClickListener mLayout12ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if ("0".equals(yearConfig) || "2".equals(yearConfig))
                setRight();
        }
    };
}
