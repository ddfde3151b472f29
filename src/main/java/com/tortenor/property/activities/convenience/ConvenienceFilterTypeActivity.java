/*
 * A screen where the user checks types in two multi-choice grids and returns the chosen ids to the
 * calling screen. The type lists and the ids already chosen arrive as intent extras ("top"/"isTop"
 * and "bottom"/"isBottom"). They are copied into CircleTagEntity lists for CircleTagAdapter2, and
 * items whose rid matches a chosen id are checked. The have_type button collects the grids'
 * checked item ids as strings and returns them under "topid" and "bottomid" with RESULT_OK. The
 * ids returned are the adapter's item ids, so they match rids only as far as CircleTagAdapter2
 * makes them.
 */
package com.tortenor.property.activities.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.adapters.CircleTagAdapter2;
import com.tortenor.property.base.XTActionBarActivity;
import com.tortenor.property.entities.CircleTagResponseEntity;
import com.tortenor.property.entities.ConvenienceFilterTypeResponseEntity;
import com.tortenor.property.views.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ConvenienceFilterTypeActivity extends XTActionBarActivity implements View.OnClickListener {

    private static final String TAG = ConvenienceFilterTypeActivity.class.getSimpleName();

    private Button haveTypeButton;
    private NoScrollGridView topGrid;
    private NoScrollGridView bottomGrid;

    private CircleTagAdapter2 topAdapter;
    private CircleTagAdapter2 bottomAdapter;

    /**
     * These empty lists are replaced by the lists from the intent in onCreate.
     */
    private List<ConvenienceFilterTypeResponseEntity.TopType> topTypes = new ArrayList<ConvenienceFilterTypeResponseEntity.TopType>();
    private List<ConvenienceFilterTypeResponseEntity.BottomType> bottomTypes = new ArrayList<ConvenienceFilterTypeResponseEntity.BottomType>();

    private List<CircleTagResponseEntity.CircleTagEntity> topTags = new ArrayList<CircleTagResponseEntity.CircleTagEntity>();
    private List<CircleTagResponseEntity.CircleTagEntity> bottomTags = new ArrayList<CircleTagResponseEntity.CircleTagEntity>();

    private Intent lastIntent;
    /**
     * Holds the top ids checked on entry, then the ids chosen when the button is pressed.
     */
    private String[] type = new String[]{};
    private String[] bottomCheckedIds = new String[]{};
    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXTContentView(R.layout.activity_convenience_filter_type);

        lastIntent = getIntent();
        topTypes = getIntent().getParcelableArrayListExtra("top");
        type = getIntent().getStringArrayExtra("isTop");

        bottomTypes = getIntent().getParcelableArrayListExtra("bottom");
        bottomCheckedIds = getIntent().getStringArrayExtra("isBottom");
        initActionBar();
        // The order matters: initView sets the multiple-choice mode, and fillCheckedTags builds
        // the tag lists, before uiAction creates the adapters and checks items.
        initView();

        fillCheckedTags();
        uiAction();
    }

    private void initView() {
        haveTypeButton = (Button)findViewById(R.id.have_type);
        topGrid = (NoScrollGridView)findViewById(R.id.gvgridView);
        bottomGrid = (NoScrollGridView)findViewById(R.id.gvgridView_other);
        setChoiceModes();
    }

    private void fillCheckedTags(){
        // Top tags copy rid and value. Bottom tags also copy code.
        for (int i=0;i<topTypes.size();i++){
            CircleTagResponseEntity.CircleTagEntity tag = new CircleTagResponseEntity.CircleTagEntity();
            tag.setRid(topTypes.get(i).getRid());
            tag.setValue(topTypes.get(i).getValue());
            topTags.add(tag);
        }
        for(int i=0;i<bottomTypes.size();i++){
            CircleTagResponseEntity.CircleTagEntity tag = new CircleTagResponseEntity.CircleTagEntity();
            tag.setRid(bottomTypes.get(i).getRid());
            tag.setValue(bottomTypes.get(i).getValue());
            tag.setCode(bottomTypes.get(i).getCode());
            bottomTags.add(tag);
        }
    }
    private void uiAction() {
        topAdapter = new CircleTagAdapter2(topTags,this);
        bottomAdapter = new CircleTagAdapter2(bottomTags,this);

        topGrid.setAdapter(topAdapter);
        bottomGrid.setAdapter(bottomAdapter);

        // Each incoming id is compared with every tag's rid. For example, ids {"3"} with rid "3"
        // at position 2 call setItemChecked(2, true). A repeated id only checks the same item
        // again.
        if (type!=null&&type.length!=0) {
            for (int i = 0; i < type.length; i++) {
                String id = type[i];
                for (int j = 0; j < topTags.size(); j++) {
                    if (id.equals(topTags.get(j).getRid())) {
                        topGrid.setItemChecked(j, true);
                    }
                }
            }
        }
        if (bottomCheckedIds!=null&&bottomCheckedIds.length!=0){
            for (int i=0;i<bottomCheckedIds.length;i++){
                String id = bottomCheckedIds[i];
                for(int m=0;m<bottomTags.size();m++){
                    if (id.equals(bottomTags.get(m).getRid())){
                        bottomGrid.setItemChecked(m,true);
                    }
                }
            }
        }
        haveTypeButton.setOnClickListener(this);
    }


    private void initActionBar() {
        getXTActionBar().setTitleText(R.string.activity_title_convenience);
    }
    private void setChoiceModes() {
        // Multiple-choice mode lets setItemChecked mark several items and getCheckedItemIds report
        // them.
        topGrid.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        bottomGrid.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    /**
     * Returns null for a null or empty input, and otherwise the decimal strings in the same order.
     * For example, {4, 7} becomes {"4", "7"}.
     */
    public String[] longToStrings(long[]chooseTopIds){
        String[] ids = null;
        if (chooseTopIds==null||chooseTopIds.length<1){
            return ids;
        }
        ids = new String[chooseTopIds.length];
        for(int i=0;i<ids.length;i++){
            String id = String.valueOf(chooseTopIds[i]);
            ids[i]=id;
        }
        return ids;
    }
   private String[] seq = new String[]{};
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.have_type:
                // Reads the checked item ids of the top grid.
                long[] typeLong =topGrid.getCheckedItemIds();
                type = longToStrings(typeLong);

                long[] bottomLong = bottomGrid.getCheckedItemIds();
                seq = longToStrings(bottomLong);
               // The new intent only carries the result back through setResult. It replaces the
               // one the screen was started with.
               lastIntent = new Intent(ConvenienceFilterTypeActivity.this, ConvenienceMainActivity.class);
                // "topid" is added only when at least one top item is checked. seq is non-null
                // only in the same case, so "bottomid" follows the same rule.
                if (typeLong!=null&&typeLong.length!=0){
                    lastIntent.putExtra("topid", type);
                }

                if(seq!=null) {
                    lastIntent.putExtra("bottomid", seq);
                }
                // The screen finishes right after setting the result, so the caller receives
                // RESULT_OK with these extras.
                setResult(RESULT_OK,lastIntent);
                finish();
                break;
            default:
                break;
        }

    }

}
