/*
 * Shows a bottom-anchored, full-width panel for entering a price, an old price and a shipping
 * price with an on-screen digit keypad instead of the system soft keyboard. onCreate sizes the
 * window and calls initView, which loads any PriceEntity passed in the intent, disables the soft
 * keyboard for the three fields and wires the keypad keys, touch listeners and the two checkboxes.
 * Keypad taps go through keypadClickListener, which writes into whichever field has focus, as
 * found by getActiveEditText. goBack copies the field texts into priceEntity and returns it as the
 * result under the same extra key it was read from.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.PriceEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FillPriceActivity extends Activity {
    public static final String TAG = FillPriceActivity.class.getSimpleName();
    @Bind(R.id.price_edittext)
    EditText priceEdittext;
    @Bind(R.id.old_price_edittext)
    EditText oldPriceEdittext;
    @Bind(R.id.ship_free_edittext)
    EditText shipFreeEdittext;
    @Bind(R.id.is_free_checkbox)
    CheckBox isFreeCheckbox;
    @Bind(R.id.is_self_checkbox)
    CheckBox isSelfCheckbox;
    @Bind(R.id.btn_price_1)
    TextView btnPrice1;
    @Bind(R.id.btn_price_2)
    TextView btnPrice2;
    @Bind(R.id.btn_price_3)
    TextView btnPrice3;
    @Bind(R.id.btn_price_4)
    TextView btnPrice4;
    @Bind(R.id.btn_price_5)
    TextView btnPrice5;
    @Bind(R.id.btn_price_6)
    TextView btnPrice6;
    @Bind(R.id.btn_price_7)
    TextView btnPrice7;
    @Bind(R.id.btn_price_8)
    TextView btnPrice8;
    @Bind(R.id.btn_price_9)
    TextView btnPrice9;
    @Bind(R.id.btn_count_00)
    TextView btnCount00;
    @Bind(R.id.btn_price_0)
    TextView btnPrice0;
    @Bind(R.id.hide_layout)
    LinearLayout hideLayout;
    @Bind(R.id.btn_price_del)
    LinearLayout btnPriceDel;
    @Bind(R.id.btn_price_shoukuan)
    TextView btnPriceShoukuan;
    @Bind(R.id.linearlayout)
    LinearLayout linearlayout;
    private InputMethodManager inputMethodManager;
    /**
     * The entity being edited, either the one received in the intent or a fresh one; the checkbox
     * listeners update its flags as they change, and goBack fills in its three price strings
     * before returning it.
     */
    private PriceEntity priceEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, since Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.activity_fill_price);
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);
        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // The panel takes 80% of the display height, e.g. a 1920 px display gives 1536 px; with
        // BOTTOM gravity the top 20% stays outside the panel.
        p.height = (int) (d.getHeight() * 0.8);   //高度设置为屏幕的0.8
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);
        initView();
    }

    private void initView() {
        // When present, the incoming entity seeds the fields and checkboxes. The checkbox
        // listeners are attached only further down, so setting the boxes here fires none of them
        // and the entity's shipping price is not reset to "0" during setup.
        priceEntity = (PriceEntity) getIntent().getSerializableExtra("extra_price_entity");
        if (priceEntity != null) {
            Log.i(TAG, "initView: " + priceEntity.toString());
            priceEdittext.setText(priceEntity.getPrice());
            oldPriceEdittext.setText(priceEntity.getOldprice());
            shipFreeEdittext.setText(priceEntity.getShipprice());
            isFreeCheckbox.setChecked(priceEntity.isIsfree());
            isSelfCheckbox.setChecked(priceEntity.isIsself());
        } else {
            priceEntity = new PriceEntity();
        }
        //隐藏系统软键盘
        hideSoftInputMethod(priceEdittext);
        hideSoftInputMethod(oldPriceEdittext);
        hideSoftInputMethod(shipFreeEdittext);
        //文字改变时移动光标到文字末端
        priceEdittext.addTextChangedListener(new CursorToEndWatcher(priceEdittext, null));
        oldPriceEdittext.addTextChangedListener(new CursorToEndWatcher(oldPriceEdittext, null));
        shipFreeEdittext.addTextChangedListener(new CursorToEndWatcher(shipFreeEdittext, null));
        //初始化数字面板 0-9
        TextView[] btnPriceIds = new TextView[10];
        // Keys 0 to 9 are found by building each id name, e.g. i = 3 gives "btn_price_3", and
        // resolving it with getIdentifier; these are the same views ButterKnife bound to
        // btnPrice0..btnPrice9.
        for (int i = 0; i < btnPriceIds.length; i++) {
            String resName = String.format("btn_price_%d", i);
            int resId = getResources().getIdentifier(resName, "id", getPackageName());
            btnPriceIds[i] = (TextView) findViewById(resId);
            btnPriceIds[i].setOnClickListener(keypadClickListener);
        }
        // The 00, hide, delete and shoukuan views share the one listener, which tells them apart
        // by view id.
        btnCount00.setOnClickListener(keypadClickListener);
        hideLayout.setOnClickListener(keypadClickListener);
        btnPriceDel.setOnClickListener(keypadClickListener);
        btnPriceShoukuan.setOnClickListener(keypadClickListener);

        // Touching a field only moves focus to it and returns false, so the EditText still handles
        // the touch; focus is what getActiveEditText uses to decide where keypad input goes.
        priceEdittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                priceEdittext.requestFocus();
                return false;
            }
        });
        oldPriceEdittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                oldPriceEdittext.requestFocus();
                return false;
            }
        });
        shipFreeEdittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                shipFreeEdittext.requestFocus();
                return false;
            }
        });
        // Free shipping and the self option exclude each other: checking one clears the shipping
        // field, stores "0" as the shipping price and unchecks the other, whose listener then sets
        // its own flag to false. Unchecking only clears this flag.
        isFreeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    priceEntity.setIsfree(true);
                    shipFreeEdittext.setText(null);
                    priceEntity.setShipprice("0");
                    isSelfCheckbox.setChecked(false);
                } else {
                    priceEntity.setIsfree(false);
                }
            }
        });
        isSelfCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    priceEntity.setIsself(true);
                    shipFreeEdittext.setText(null);
                    priceEntity.setShipprice("0");
                    isFreeCheckbox.setChecked(false);
                } else {
                    priceEntity.setIsself(false);
                }
            }
        });
    }

    /**
     * Keeps the caret at the end after every text change, since keypad input only appends or
     * removes the last character; the second constructor argument is not stored.
     */
    public static class CursorToEndWatcher implements TextWatcher {
        private EditText mEditText;

        public CursorToEndWatcher(EditText editText, TextView view) {
            mEditText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Selecting at the length, e.g. 4 for "1200", puts the cursor after the last
            // character; for cleared text it is 0.
            int position = mEditText.getText().length();
            mEditText.setSelection(position);
        }
    }

    /**
     * Stops the system keyboard from opening for the field while keeping it focusable. It sets the
     * window to always hide soft input, then calls setShowSoftInputOnFocus(false) on API 16 and up
     * or setSoftInputShownOnFocus(false) on API 14 and 15 by reflection. Below 14, or when the
     * method is not found, it falls back to TYPE_NULL input; other reflection failures are only
     * printed.
     */
    public void hideSoftInputMethod(EditText ed) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        String methodName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }
        if (methodName == null) {
            ed.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(ed, false);
            } catch (NoSuchMethodException e) {
                ed.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the keyboard for the focused view unless the window's soft input mode is exactly
     * SOFT_INPUT_STATE_HIDDEN; with no focused view nothing happens.
     */
    private void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    /**
     * 数字键盘监听
     */
    private View.OnClickListener keypadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each digit key and the 00 key append their own label text to the focused field,
            // delete removes its last character, and hide_layout returns the current values.
            switch (v.getId()) {
                case R.id.btn_price_1:
                case R.id.btn_price_2:
                case R.id.btn_price_3:
                case R.id.btn_price_4:
                case R.id.btn_price_5:
                case R.id.btn_price_6:
                case R.id.btn_price_7:
                case R.id.btn_price_8:
                case R.id.btn_price_9:
                case R.id.btn_price_0:
                case R.id.btn_count_00:
                    String input = ((TextView) v).getText().toString();
                    inputDigit(input, getActiveEditText());
                    break;
                case R.id.hide_layout:
                    goBack();
                    break;
                // The shoukuan key steps focus from price to old price to shipping and returns
                // from the shipping field. Separately, a non-empty shipping field with either
                // checkbox checked also returns.
                case R.id.btn_price_shoukuan:
                    if (priceEdittext.hasFocus()) {
                        oldPriceEdittext.requestFocus();
                    } else if (oldPriceEdittext.hasFocus()) {
                        shipFreeEdittext.requestFocus();
                    } else if (shipFreeEdittext.hasFocus()) {
                        goBack();
                    }
                    if (shipFreeEdittext.getText().toString().trim().length() > 0 && (isFreeCheckbox.isChecked() || isSelfCheckbox.isChecked())) {
                        goBack();
                    }
                    break;
                case R.id.btn_price_del:
                    deleteLastChar(getActiveEditText());
                    break;
            }
        }
    };

    /**
     * 添加数字到EditText中
     */
    void inputDigit(String number, EditText textEdit) {
        // A null number clears the field; any other string is appended, e.g. "12" plus "00" gives
        // "1200". Typing into the shipping field unchecks both checkboxes, whose listeners then
        // clear the free and self flags, so a typed shipping price and those options are not kept
        // together.
        if (number == null && textEdit != null) {
            textEdit.setText(number);
        } else if (number != null) {
            textEdit.setText(textEdit.getText().toString() + number);
        }
        textEdit.setTextColor(Color.BLACK);
        if (textEdit == shipFreeEdittext && textEdit.getText().toString().trim().length() > 0) {
            isFreeCheckbox.setChecked(false);
            isSelfCheckbox.setChecked(false);
        }
    }

    /**
     * 删除EditText中的最后一位
     */
    void deleteLastChar(EditText textEdit) {
        // Removes one character, e.g. "120" becomes "12"; an empty field is set to "" again, which
        // still triggers the cursor watcher.
        if (textEdit.getText().length() > 0) {
            String text = textEdit.getText().toString();
            textEdit.setText(text.substring(0, text.length() - 1));
        } else {
            textEdit.setText("");
        }
        textEdit.setTextColor(Color.BLACK);
    }

    /**
     * 获取当前焦点的EditeText
     */
    private EditText getActiveEditText() {
        // Returns null when none of the three fields has focus. It also relabels the shoukuan key
        // to match what that key does next: "下一项" for the price and old-price fields, "完成" for the
        // shipping field.
        EditText editText = null;
        if (priceEdittext.hasFocus()) {
            editText = priceEdittext;
            btnPriceShoukuan.setText("下一项");
        } else if (oldPriceEdittext.hasFocus()) {
            editText = oldPriceEdittext;
            btnPriceShoukuan.setText("下一项");
        } else if (shipFreeEdittext.hasFocus()) {
            editText = shipFreeEdittext;
            btnPriceShoukuan.setText("完成");
        }
        return editText;
    }

    private void goBack() {
        // The three texts are trimmed and written over the entity's values, so the result reflects
        // what the fields show now, while the free and self flags keep whatever the checkbox
        // listeners last set.
        priceEntity.setShipprice(shipFreeEdittext.getText().toString().trim());
        priceEntity.setPrice(priceEdittext.getText().toString().trim());
        priceEntity.setOldprice(oldPriceEdittext.getText().toString().trim());
        Intent intent = new Intent();
        intent.putExtra("extra_price_entity", priceEntity);
        // The result carries the entity under "extra_price_entity", the same key initView reads,
        // so a caller can pass it back in to reopen the panel with these values.
        setResult(RESULT_OK, intent);
        finish();
    }
}
