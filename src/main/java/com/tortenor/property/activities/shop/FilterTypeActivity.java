/*
 * Lets the user pick entries from two multi-choice tag grids and returns the picks to the caller.
 * initialize reads the available tags and the previous selections from the launching intent,
 * converts them to CircleTagEntity lists for the grids and re-checks earlier choices. Tapping
 * have_type gathers the checked item ids and finishes with RESULT_OK, returning top picks as ids
 * under "top" and bottom picks as tag codes under "bottom".
 */
package com.tortenor.property.activities.shop;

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

public class FilterTypeActivity extends XTActionBarActivity implements View.OnClickListener {

    public static final String TAG = "FilterTypeActivity";
    private List<CircleTagResponseEntity.CircleTagEntity> topTags = new ArrayList<>();
    private List<CircleTagResponseEntity.CircleTagEntity> bottomTags = new ArrayList<>();
    private NoScrollGridView topGridView;
    private NoScrollGridView bottomGridView;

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

    private void initialize() {
        // The "top" and "bottom" extras must be present, since both loops below iterate them
        // directly; the "isTop" and "isBottom" selection lists may be absent.
        List<IntegralShopTypeEntity.Type> type = getIntent().getParcelableArrayListExtra("top");
        List<String> selected = getIntent().getStringArrayListExtra("isTop");
        List<IntegralShopTypeEntity.Seq> order = getIntent().getParcelableArrayListExtra("bottom");
        List<String> isSelected = getIntent().getStringArrayListExtra("isBottom");
        for (IntegralShopTypeEntity.Type i : type) {
            CircleTagResponseEntity.CircleTagEntity tag = new CircleTagResponseEntity.CircleTagEntity();
            tag.setRid(i.getRid());
            tag.setValue(i.getValue());
            topTags.add(tag);
        }
        // Bottom tags also carry a code, which is what the earlier selection and the result use to
        // identify them.
        for (IntegralShopTypeEntity.Seq j : order) {
            CircleTagResponseEntity.CircleTagEntity tag = new CircleTagResponseEntity.CircleTagEntity();
            tag.setRid(j.getRid());
            tag.setValue(j.getValue());
            tag.setCode(j.getCode());
            bottomTags.add(tag);
        }
        getXTActionBar().setTitleText("积分商城");
        topGridView = (NoScrollGridView) findViewById(R.id.gvgridView);
        bottomGridView = (NoScrollGridView) findViewById(R.id.gvgridView_other);
        topGridView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        bottomGridView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        CircleTagAdapter2 adapterTop = new CircleTagAdapter2(topTags, this);
        CircleTagAdapter2 adapterBottom = new CircleTagAdapter2(bottomTags, this);
        topGridView.setAdapter(adapterTop);
        bottomGridView.setAdapter(adapterBottom);
        // Top selections are matched by rid and bottom selections by code; each matching position
        // is checked, and a value with no match is ignored.
        if (selected != null) {
            for (String st : selected) {
                for (int i = 0; i < topTags.size(); i++) {
                    if (topTags.get(i).getRid().equals(st)) {
                        topGridView.setItemChecked(i, true);
                    }
                }
            }
        }
        if (isSelected != null) {
            for (String st : isSelected) {
                for (int i = 0; i < bottomTags.size(); i++) {
                    if (bottomTags.get(i).getCode().equals(st)) {
                        bottomGridView.setItemChecked(i, true);
                    }
                }
            }
        }
        findViewById(R.id.have_type).setOnClickListener(this);
    }

    /**
     * long类型数组转String类型数组
     */
    public String[] longToStrings(long[] args) {
        String[] sendContent;
        // Null or empty input gives an empty array; for example, {5, 12} becomes {"5", "12"}.
        if (args != null && args.length >= 1) {
            sendContent = new String[args.length];
            for (int i = 0; i < sendContent.length; i++) {
                sendContent[i] = String.valueOf(args[i]);
            }
        } else {
            sendContent = new String[]{};
        }
        return sendContent;
    }


    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.have_type:
                Intent intent = new Intent(this, ShopActivity.class);
                // getCheckedItemIds gives the adapter's ids of the checked rows, which are sent
                // back as strings without further mapping.
                String[] topId = longToStrings(topGridView.getCheckedItemIds());
                ArrayList<String> more = new ArrayList<>();
                for (String s : topId) {
                    more.add(s);
                }
                String[] bottomId = longToStrings(bottomGridView.getCheckedItemIds());
                ArrayList<String> seq = new ArrayList<>();

                // Each checked bottom id is compared, as a string, with every tag's rid, and each
                // match contributes that tag's code; ids that equal no rid add nothing.
                for (int i = 0; i < bottomId.length; i++) {
                    String rid = bottomId[i];
                    for (CircleTagResponseEntity.CircleTagEntity entity : bottomTags) {
                        if (entity.getRid().equals(rid)) {
                            seq.add(entity.getCode());
                        }
                    }
                }
                intent.putStringArrayListExtra("top", more);
                intent.putStringArrayListExtra("bottom", seq);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
