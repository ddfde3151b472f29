/*
 * Filter screen for the points shop: it receives two category lists and earlier selections through
 * the intent, shows each list in a multi-choice grid with those selections re-checked, and on
 * confirm returns the checked entries as the result. Top entries are matched and returned by rid,
 * while bottom entries are re-checked by code and returned as codes after mapping each checked rid
 * back to its entity. Both grids hold CircleTagEntity objects converted from the incoming Type and
 * Seq items.
 */
package com.tortenor.property.activities.integralshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.adapters.CircleTagAdapter2;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.CircleTagResponseEntity;
import com.tortenor.property.entities.IntegralShopTypeEntity;
import com.tortenor.property.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城过滤Dialog界面。
 */
public class FilterTypeActivity extends XTActionBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.layout_shop_dialog_filter);
        initialize();
    }

    @Override
    public String setTag() {
        return TAG;
    }

    private NoScrollGridView typeGridView;
    private NoScrollGridView otherTypeGridView;
    private List<CircleTagResponseEntity.CircleTagEntity> typeList = new ArrayList<CircleTagResponseEntity.CircleTagEntity> ();
    private List<CircleTagResponseEntity.CircleTagEntity> otherTypeList = new ArrayList<CircleTagResponseEntity.CircleTagEntity> ();

    private void initialize() {
        // "top" and "bottom" are iterated without a null check, so the caller must supply both
        // lists; "isTop" and "isBottom" are optional and skipped when absent.
        List<IntegralShopTypeEntity.Type> top = getIntent().getParcelableArrayListExtra("top");
        List<String> topSeleceted = getIntent().getStringArrayListExtra("isTop");
        List<IntegralShopTypeEntity.Seq> bottom = getIntent().getParcelableArrayListExtra("bottom");
        List<String> bottomSeleceted = getIntent().getStringArrayListExtra("isBottom");
        // Each Type becomes a tag with rid and value only; bottom Seq items also carry a code,
        // which is what the selection matching and the result use for that grid.
        for (IntegralShopTypeEntity.Type type : top) {
            CircleTagResponseEntity.CircleTagEntity entity = new CircleTagResponseEntity.CircleTagEntity();
            entity.setRid(type.getRid());
            entity.setValue(type.getValue());
            typeList.add(entity);
        }

        for (IntegralShopTypeEntity.Seq seq : bottom) {
            CircleTagResponseEntity.CircleTagEntity entity = new CircleTagResponseEntity.CircleTagEntity();
            entity.setRid(seq.getRid());
            entity.setValue(seq.getValue());
            entity.setCode(seq.getCode());
            otherTypeList.add(entity);
        }

        getXTActionBar().setTitleText("积分商城");
        typeGridView = (NoScrollGridView) findViewById(R.id.gvgridView);
        otherTypeGridView = (NoScrollGridView) findViewById(R.id.gvgridView_other);
        // Multiple choice mode lets setItemChecked and getCheckedItemIds track several selections
        // per grid.
        typeGridView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        otherTypeGridView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        CircleTagAdapter2 circleTypeAdapter = new CircleTagAdapter2(typeList, this);
        CircleTagAdapter2 otherCircleTypeAdapter = new CircleTagAdapter2(otherTypeList, this);
        typeGridView.setAdapter(circleTypeAdapter);
        otherTypeGridView.setAdapter(otherCircleTypeAdapter);

        // 设置筛选条件
        if(topSeleceted != null) {
            // Each saved rid is compared with every top entry; for example a saved list ["4"]
            // checks the position whose rid is "4", and a saved id with no match checks nothing.
            for(String code : topSeleceted) {
                for(int i=0; i<typeList.size(); i++) {
                    CircleTagResponseEntity.CircleTagEntity entity = typeList.get(i);
                    if(entity.getRid().equals(code)) {
                        typeGridView.setItemChecked(i, true);
                    }
                }
            }
        }

        // Bottom selections are matched by code rather than rid, so every bottom entity needs a
        // non-null code here.
        if(bottomSeleceted != null) {
            for(String code : bottomSeleceted) {
                for(int i=0; i<otherTypeList.size(); i++) {
                    CircleTagResponseEntity.CircleTagEntity entity = otherTypeList.get(i);
                    if(entity.getCode().equals(code)) {
                        otherTypeGridView.setItemChecked(i, true);
                    }
                }
            }
        }
        findViewById(R.id.have_type).setOnClickListener(this);
    }

    public static final String TAG = "FilterTypeActivity";

    /**
     * A null or empty input gives an empty array; otherwise each value becomes its decimal string,
     * e.g. {12, 7} becomes {"12", "7"}.
     */
    public String[] longToStrings(long[] arr) {
        String[] arrStrings;
        if (arr == null || arr.length < 1) {
            arrStrings = new String[0];
        } else {
            arrStrings = new String[arr.length];
            for (int i = 0; i < arrStrings.length; i++) {
                arrStrings[i] = String.valueOf(arr[i]);
            }
        }
        return arrStrings;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.have_type:
                Intent intent  = new Intent(this,IntegralShopActivity.class);
                // Each checked item id is treated as the entity's rid, so the ids only line up
                // with rids as far as the adapter's item ids equal them.
                String[]ids = longToStrings(typeGridView.getCheckedItemIds());
                List<String> tops = new ArrayList<String>();
                for(String id : ids) {
                    tops.add(id);
                }

                String[]bottomIds = longToStrings(otherTypeGridView.getCheckedItemIds());
                List<String> bottoms = new ArrayList<String>();
                // Each checked rid is looked up in the bottom list and replaced by that entity's
                // code; a rid with no match adds nothing, and two entities sharing a rid would add
                // both codes.
                for (int i = 0; i < bottomIds.length ; i++ ) {
                    String bottomRid = bottomIds[i];
                    for (CircleTagResponseEntity.CircleTagEntity entity : otherTypeList) {
                        if(entity.getRid().equals(bottomRid)) {
                            bottoms.add(entity.getCode());
                        }
                    }
                }

                // Both lists were created as ArrayList, so the casts hold.
                intent.putStringArrayListExtra("top", (ArrayList<String>) tops);
                intent.putStringArrayListExtra("bottom", (ArrayList<String>) bottoms);
                // The intent is only the result data for the caller; it does not start
                // IntegralShopActivity.
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:break;
        }
    }
}
