/*
 * Lets the user pick how many adults and children join a trip, shows the running price for each
 * group and returns the choice to the caller. onCreate reads the two unit prices, the caller tag
 * and the remaining slot count from the Intent, formats today's date, then binds views and wires
 * handlers. The plus and minus buttons and typing all lead into updatePrices, which keeps the
 * adultsCount and childrenCount fields in sync with the inputs. On confirm the counts are written
 * into TravelDetailSignActivity's static fields and the activity finishes with RESULT_OK.
 */
package com.tortenor.property.activities.travel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.base.XTActionBarActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddJoinerNumActivity extends XTActionBarActivity {
    private static final String TAG         = AddJoinerNumActivity.class.getSimpleName();
    private TextView          addAdultsButton;
    private TextView          minusAdultsButton;
    private TextView          addChildButton;
    private TextView          minusChildButton;
    private EditText          adultsInput;
    private EditText          childInput;
    private TextView          adultsMoneyView, childMoneyView;
    private Button            joinButton;
    /**
     * adultsCount and childrenCount hold the inputs' text with empty mapped to "0"; many handlers
     * overwrite them, and the join check reads them.
     */
    private String            adultsCount;
    private String            childrenCount;
    /**
     * Unit prices as decimal strings from the Intent; updatePrices parses them with BigDecimal, so
     * they must be present and numeric.
     */
    private String            adultsPrice;
    private String            childrenPrice;
    /**
     * Remaining places; defaults to 0 when the caller omits the extra, which makes every non-zero
     * choice exceed it.
     */
    private int               availableSlots;
    private TextView          contentText;
    /**
     * Today's date as yyyy-MM-dd, shown after 团期 in the summary line.
     */
    private String date;
    private String            fromSource;

    @Override
    public String setTag() {
        return TAG;
    }

    private void initView() {
        adultsMoneyView = (TextView) findViewById(R.id.adults_money);
        childMoneyView = (TextView) findViewById(R.id.child_money);
        addAdultsButton = (TextView) findViewById(R.id.add_adults);
        minusAdultsButton = (TextView) findViewById(R.id.minus_adults);
        addChildButton = (TextView) findViewById(R.id.add_child);
        minusChildButton = (TextView) findViewById(R.id.minus_child);
        adultsInput = (EditText) findViewById(R.id.num_adults);
        childInput = (EditText) findViewById(R.id.num_child);
        contentText = (TextView) findViewById(R.id.content_text);
        joinButton = (Button) findViewById(R.id.action_join);
    }
    
    private void uiAction(){
        // Seeds the inputs from the caller's earlier choice; the TextWatcher is attached only at
        // the end of this method, so these calls don't trigger it and prices are refreshed
        // explicitly.
        adultsInput.setText(TravelDetailSignActivity.ADULTS);
        childInput.setText(TravelDetailSignActivity.CHILDREN);
        
        updatePrices();
        // Initial summary, e.g. "2成人 1儿童", then a new line with 团期 and today's date.
        contentText.setText(TravelDetailSignActivity.ADULTS.concat("成人 ")
                .concat(TravelDetailSignActivity.CHILDREN).concat("儿童").concat("\n")
                .concat("团期：").concat(date));
        
        addAdultsButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                adultsInput.clearFocus();
                childInput.clearFocus();
                adultsCount = adultsInput.getText().toString();
                childrenCount = childInput.getText().toString();
                // Empty inputs count as zero so parseInt does not fail on a blank field.
                if (TextUtils.isEmpty(adultsCount)) {
                    adultsCount = "0";
                }
                if (TextUtils.isEmpty(childrenCount)) {
                    childrenCount = "0";
                }
                addAdultsButton.requestFocus();
                int adultsNumber = Integer.parseInt(adultsCount);
                adultsNumber = adultsNumber + 1;
                // setText fires the TextWatcher, which already sets adultsCount to the new value,
                // so the summary below shows it; e.g. 2 becomes 3 and the text reads "3成人 ...".
                adultsInput.setText(String.valueOf(adultsNumber));
               
                contentText.setText(adultsCount.concat("成人 ")
                        .concat(childrenCount).concat("儿童").concat("\n")
                        .concat("团期：").concat(date));
                updatePrices();
            }
        });
        
        minusAdultsButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                adultsInput.clearFocus();
                childInput.clearFocus();
                adultsCount = adultsInput.getText().toString();
                childrenCount = childInput.getText().toString();
                if (TextUtils.isEmpty(adultsCount)) {
                    adultsCount = "0";
                }
                if (TextUtils.isEmpty(childrenCount)) {
                    childrenCount = "0";
                }
                int adultsNumber = Integer.parseInt(adultsCount);
                // Decrements only from 1 or more, so the buttons never make a count negative; at 0
                // nothing changes but prices are still refreshed.
                if ( adultsNumber >= 1) {
                    adultsNumber = adultsNumber - 1;
                    adultsInput.setText(String.valueOf(adultsNumber));
                    contentText.setText(adultsCount.concat("成人 ")
                            .concat(childrenCount).concat("儿童").concat("\n")
                            .concat("团期：").concat(date));
                    
                }
                updatePrices();
            }
        });
        addChildButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                adultsInput.clearFocus();
                childInput.clearFocus();
                adultsCount = adultsInput.getText().toString();
                childrenCount = childInput.getText().toString();
                if (TextUtils.isEmpty(adultsCount)) {
                    adultsCount = "0";
                }
                if (TextUtils.isEmpty(childrenCount)) {
                    childrenCount = "0";
                }
                int childNumber = Integer.parseInt(childrenCount);
                childNumber = childNumber + 1;
                // As with adults, the watcher updates childrenCount before the summary is rebuilt.
                childInput.setText(String.valueOf(childNumber));
                contentText.setText(adultsCount.concat("成人 ")
                        .concat(childrenCount).concat("儿童").concat("\n")
                        .concat("团期：").concat(date));
                updatePrices();
            }
        });
        minusChildButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                adultsInput.clearFocus();
                childInput.clearFocus();
                adultsCount = adultsInput.getText().toString();
                childrenCount = childInput.getText().toString();
                if (TextUtils.isEmpty(adultsCount)) {
                    adultsCount = "0";
                }
                if (TextUtils.isEmpty(childrenCount)) {
                    childrenCount = "0";
                }
                int childNumber = Integer.parseInt(childrenCount);
                if (childNumber >= 1 ) {
                    childNumber = childNumber - 1;
                    childInput.setText(String.valueOf(childNumber));
                    contentText.setText(adultsCount.concat("成人 ")
                            .concat(childrenCount).concat("儿童").concat("\n")
                            .concat("团期：").concat(date));
                }
                updatePrices();
            }
        });
        joinButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                adultsInput.clearFocus();
                childInput.clearFocus();

                // Relies on the count fields that updatePrices and the watcher keep current; both
                // zero means nothing was chosen.
                if ("0".equals(adultsCount) && "0".equals(childrenCount)) {
                    Toast.makeText(AddJoinerNumActivity.this, "请选择报名人数", Toast.LENGTH_LONG).show();
                } else if (availableSlots < (Integer.parseInt(adultsCount) + Integer.parseInt(childrenCount))) {
                    Toast.makeText(AddJoinerNumActivity.this,
                            String.format("只可报名%s人", availableSlots),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Stores the raw input text, not the "0"-mapped fields, so an empty box is
                    // passed back as empty.
                    TravelDetailSignActivity.ADULTS = adultsInput.getText().toString();
                    TravelDetailSignActivity.CHILDREN = childInput.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("toFrom", fromSource);
                    setResult(RESULT_OK, intent);
                    // Sets the static change marker alongside the result; toFrom echoes the "from"
                    // extra read in onCreate.
                    TravelDetailSignActivity.isChange = true;
                    finish();
                }
                // Runs on every branch, including after finish, which only schedules the close.
                updatePrices();
            }
        });
        
        // Tapping an input gives it focus, which the buttons clear before changing counts.
        adultsInput.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                adultsInput.requestFocus();
            }
        });
        childInput.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                childInput.requestFocus();
            }
        });
        adultsInput.addTextChangedListener(textWatcher);
        childInput.addTextChangedListener(textWatcher);
    }
    
    private void updatePrices() {
        // Reads the inputs directly rather than trusting the fields, then writes the zero-mapped
        // text back into them.
        adultsCount = adultsInput.getText().toString();
        childrenCount = childInput.getText().toString();
        if (TextUtils.isEmpty(adultsCount)) {
            adultsCount = "0";
        }
        if (TextUtils.isEmpty(childrenCount)) {
            childrenCount = "0";
        }

        BigDecimal adultPrice = new BigDecimal(adultsPrice);
        BigDecimal adultCount = new BigDecimal(adultsCount);
        BigDecimal childPrice = new BigDecimal(childrenPrice);
        BigDecimal childCount = new BigDecimal(childrenCount);
        // BigDecimal keeps decimal prices exact: "199.5" times "2" gives 399.0 (scale 1 plus 0),
        // shown as "￥399.0".
        adultsMoneyView.setText("￥".concat(adultPrice.multiply(adultCount).toString()));
        childMoneyView.setText("￥".concat(childPrice.multiply(childCount).toString()));
    }
    
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit to either box recomputes both counts, trimmed and defaulting to "0", and
            // rebuilds the summary before refreshing prices.
            adultsCount = "0";
            childrenCount = "0";
            if (!TextUtils.isEmpty(adultsInput.getText().toString())) {
                adultsCount = adultsInput.getText().toString().trim();
            }
            if (!TextUtils.isEmpty(childInput.getText().toString())) {
                childrenCount = childInput.getText().toString().trim();
            }
            contentText.setText(adultsCount.concat("成人 ")
                    .concat(childrenCount).concat("儿童").concat("\n")
                    .concat("团期：").concat(date));
            updatePrices();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_travel_add_joiner);
        // These extras must be read before uiAction, whose first updatePrices call parses the
        // prices and whose summary uses date.
        adultsPrice = getIntent().getStringExtra("adultsMoney");
        childrenPrice = getIntent().getStringExtra("childrenMoney");
        fromSource = getIntent().getStringExtra("from");
        availableSlots = getIntent().getIntExtra("available", 0);
        getXTActionBar().setTitleText(R.string.activity_title_add);
        getXTActionBar().setLeftImage(R.drawable.ic_back);
        Date currentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        date = sdf.format(currentDate);
        initView();
        uiAction();
    }
}
