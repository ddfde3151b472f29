/*
 * Shows a full-height filter panel with a grid of service types, a grid of price ranges and two
 * price fields for the minimum and maximum, and hands the chosen values to a listener on confirm.
 * The constructor inflates the layout and configures the window. bindData must be called next to
 * fill both grids and attach every click and touch handler; until then the grids and buttons do
 * nothing. Taps store the chosen service name, its id and the price label in fields. Reset clears
 * these fields, and confirm copies them, together with the typed prices, into one reused
 * ScreenEntity.
 */
package com.tortenor.property.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.adapters.ScreenAdapter;
import com.tortenor.property.entities.ScreenEntity;
import com.tortenor.property.entities.market.MarketProdScreenResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScreenPopupWindow extends PopupWindow {
    private View view;
    private NoScrollGridView serverGridView;
    private NoScrollGridView priceGridView;
    private Button sureButton;
    private Button resetButton;
    private EditText minPriceEdit;
    private EditText maxPriceEdit;
    private Context mContext;
    ScreenAdapter serverAdapter;
    ScreenAdapter priceAdapter;
    private ScreenEntity screenEntity;
    private String price;//选择价格
    private String brand;//服务类型名称
    private String brandId;//服务类型id
    private OnScreenConfirmListener screenListener;

    public ScreenPopupWindow(Context context) {
        mContext = context;
        init();
    }

    public void bindData(List<MarketProdScreenResponse.BaseBean.ListBean> serverLists, List<String> priceLists) {
        List<String> servers = new ArrayList<>();
        // Names and ids are appended in the same order, so a grid position indexes both lists.
        for (MarketProdScreenResponse.BaseBean.ListBean listBean : serverLists) {
            servers.add(listBean.getStoreType());
            idList.add(listBean.getId());
        }
        //加载服务类型数据
        serverAdapter = new ScreenAdapter(mContext, servers);
        serverGridView.setAdapter(serverAdapter);

        //加载价格数据
        priceAdapter = new ScreenAdapter(mContext, priceLists);
        priceGridView.setAdapter(priceAdapter);
        // The handlers are attached only here, because they read the adapters created just above.
        bindListener();
    }

    /**
     * Service ids, kept in parallel with the names handed to serverAdapter.
     */
    List<String> idList = new ArrayList<>();

    public void setOnScreenListener(OnScreenConfirmListener screenListener) {
        this.screenListener = screenListener;
    }

    private void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.screen_pop_window, null);
        serverGridView = (NoScrollGridView) view.findViewById(R.id.server_gridview);
        priceGridView = (NoScrollGridView) view.findViewById(R.id.price_gridview);
        minPriceEdit = (EditText) view.findViewById(R.id.min_price_et);
        maxPriceEdit = (EditText) view.findViewById(R.id.max_price_et);
        resetButton = (Button) view.findViewById(R.id.reset_btn);
        sureButton = (Button) view.findViewById(R.id.sure_btn);
        setupWindow();
    }

    private void bindListener() {
        serverGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String serverName = (String) serverAdapter.getItem(position);
                Map<Integer, String> maps = new HashMap<>();
                // The grid cell must contain a Button with id name_tv; each tap on that cell flips
                // its selected state.
                Button nameButton = (Button) view.findViewById(R.id.name_tv);
                if (!nameButton.isSelected()) {
                    nameButton.setSelected(true);
                    maps.put(position, serverName);
                } else {
                    nameButton.setSelected(false);
                    Iterator iterator = maps.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry temp = (Map.Entry) iterator.next();
                        Integer tempI = (Integer) temp.getKey();
                        if (tempI == position) {
                            iterator.remove();
                        }
                    }
                }
                // Records the tapped position in the adapter and redraws the grid.
                serverAdapter.setSelectedPosition(position);
                serverAdapter.notifyDataSetChanged();


                // Every tap records that cell as the chosen service, even a tap that turned its
                // button off.
                brandId = idList.get(position);
                brand = serverName;
                Log.i("111", "onItemClick: " + brand);


            }
        });
        priceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String priceLable = (String) priceAdapter.getItem(position);
                Map<Integer, String> maps = new HashMap<>();
                Button nameButton = (Button) view.findViewById(R.id.name_tv);
                if (!nameButton.isSelected()) {//若当前按钮未被选中
                    nameButton.setSelected(true);
                    maps.put(position, priceLable);

                } else {//若当前按钮被选中
                    nameButton.setSelected(false);
                    Iterator iterator = maps.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry temp = (Map.Entry) iterator.next();
                        Integer tempI = (Integer) temp.getKey();
                        if (tempI == position) {
                            iterator.remove();
                        }
                    }
                }
                priceAdapter.setSelectedPosition(position);
                priceAdapter.notifyDataSetChanged();


                price = priceLable;
                Log.i("", "onItemClick: selectPrice=" + price);
                // A label such as "100~300" splits into two parts, putting 100 in the minimum
                // field and 300 in the maximum; a label that does not split into exactly two parts
                // leaves both fields as they were.
                String[] priceArray = price.split("~");
                if (priceArray != null && priceArray.length == 2) {
                    minPriceEdit.setText(priceArray[0]);
                    maxPriceEdit.setText(priceArray[1]);
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After this reset, a confirm sends null price, brand and brandId, with empty
                // strings for the minimum and maximum.
                minPriceEdit.setText(null);
                maxPriceEdit.setText(null);
                Toast.makeText(mContext, "已重置", Toast.LENGTH_SHORT).show();

                serverAdapter.setSelectedPosition(-1);
                serverAdapter.notifyDataSetChanged();

                priceAdapter.setSelectedPosition(-1);
                priceAdapter.notifyDataSetChanged();

                brandId = null;
                brand = null;
                price = null;


            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenListener != null) {
                    // One entity is created on the first confirm and reused, so the listener
                    // receives the same object every time with its fields overwritten.
                    if (screenEntity == null) {
                        screenEntity = new ScreenEntity();
                    }
                    screenEntity.setPrice(price);
                    screenEntity.setBrand(brand);
                    screenEntity.setBrandId(brandId);
                    // The minimum and maximum are sent as typed, so they can differ from the price
                    // label if the user edited the fields.
                    screenEntity.setMinprice(minPriceEdit.getText().toString());
                    screenEntity.setMaxprice(maxPriceEdit.getText().toString());
                    screenListener.itemCallBack(screenEntity);
                    Log.i("dev", "onClick: " + screenEntity.toString());
                }
            }
        });

        minPriceEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching either price field clears the price grid's selection, but price still
                // holds the last label chosen.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    priceAdapter.setSelectedPosition(-1);
                    priceAdapter.notifyDataSetChanged();
                }
                // Returning false leaves the touch to the EditText, so it still takes focus as
                // usual.
                return false;

            }
        });
        maxPriceEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    priceAdapter.setSelectedPosition(-1);
                    priceAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    /**
     * Called on confirm with the collected filter values.
     */
    public interface OnScreenConfirmListener {
        void itemCallBack(ScreenEntity it);
    }

    public void setupWindow() {
        //设置弹出窗体的View
        this.setContentView(view);
        //设置弹出窗体的宽
        this.setWidth(dp2px(300));
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(false);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置PopupWindow外部区域是否可触摸
        this.setOutsideTouchable(true);
        // The window ends up focusable, which lets the price fields inside the popup take keyboard
        // input.
        this.setFocusable(true);

    }

    public int dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Same rounding as above: at density 2.0, 300 dp gives 600.5 and becomes 600.
        return (int) (dpValue * scale + 0.5f);
    }

}
