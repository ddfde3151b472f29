/*
 * Lists door call records filtered by the "type" argument, with a selection mode for bulk
 * deletion. onViewCreated reads the type, builds the adapter and loads records from DoorRecordDao.
 * A ContentObserver registered in onStart posts to a Handler, which reloads the records whenever
 * the provider's record URI changes. The host drives selection through setSelectionMode, selectAll
 * and deleteSelected, and learns the selection state through SelectionListener after item taps.
 */
package com.ralmenix.lxj.ui.fragment;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.db.DoorRecordDao;
import com.ralmenix.lxj.biz.db.DoorRecordProvider;
import com.ralmenix.lxj.biz.db.bean.DoorRecord;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.ui.adapter.TalkbackRecordAdapter;

import java.util.Iterator;
import java.util.List;

public class TalkbackRecordFragment extends BaseFragment {

    /**
     * 0 by default. loadRecords maps 1 to device code "1" and 2 to "0".
     */
    private int type = 0;
    ListView listView;
    View emptyView;
    TextView emptyTips;
    private TalkbackRecordAdapter adapter;
    /**
     * This is the list handed to the adapter in loadRecords. deleteSelected removes entries from
     * it directly.
     */
    private List<DoorRecord> records;
    private RecordObserver observer;
    private SelectionListener listener;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visitor_record;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView = (ListView)view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);
        emptyTips = (TextView)view.findViewById(R.id.tv_empty_tips);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set, or this line throws. A missing "type" key yields 0.
        type = getArguments().getInt("type");
        setupListView();
        // The adapter has to exist first, because loadRecords passes the records to it.
        loadRecords();
    }

    private void setupListView() {
        adapter = new TalkbackRecordAdapter(getBaseActivity());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        emptyTips.setText("暂无通话记录");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the record's selection only when adapter.initItems() returns true;
                // otherwise the tap is ignored.
                if (adapter.initItems()) {
                    DoorRecord item = adapter.getItem(position);
                    item.setSelectFlag(!item.isSelectFlag());
                    adapter.notifyDataSetChanged();
                    updateSelectionState();
                }
            }
        });
    }

    /**
     * Recomputes both flags across all items. For example, with three items of which two are
     * selected, allSelected is false and anySelected is true. An empty list gives allSelected true
     * and anySelected false.
     */
    private void updateSelectionState() {
        boolean allSelected = true;
        boolean anySelected = false;
        List<DoorRecord> items = adapter.getItems();
        for (DoorRecord item : items) {
            if (!item.isSelectFlag()) {
                allSelected = false;
            } else {
                anySelected = true;
            }
        }
        if (listener != null) {
            listener.onAllSelectedChanged(allSelected);
            listener.onAnySelectedChanged(anySelected);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check keeps repeated onStart calls from registering a second observer. The
        // observer is unregistered only in onDestroy.
        if (observer == null) {
            observer = new RecordObserver(handler);
            // Passing true also delivers changes to URIs beneath the record URI.
            getBaseActivity().getContentResolver().registerContentObserver(DoorRecordProvider.getRecordUri(), true, observer);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getBaseActivity().getContentResolver().unregisterContentObserver(observer);
    }

    private void loadRecords() {
        // Any type other than 1 or 2 passes an empty device code to the query.
        String deviceCode = "";
        if (type == 1) {
            deviceCode = "1";
        } else if (type == 2) {
            deviceCode = "0";
        }
        records = DoorRecordDao.getInstance(getBaseActivity()).queryRecord(deviceCode);
        adapter.setItems(records);
    }

    public List<DoorRecord> getRecords() {
        return records;
    }

    /**
     * Flags are changed without calling updateSelectionState, so the listener is not notified
     * here.
     */
    public void selectAll(boolean select) {
        List<DoorRecord> items = adapter.getItems();
        for (DoorRecord item : items) {
            item.setSelectFlag(select);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaving selection mode clears every flag. The adapter is not told to redraw here;
     * setEditMode is the only adapter call.
     */
    public void setSelectionMode(boolean showSelection) {
        adapter.setEditMode(showSelection);
        if (!showSelection) {
            for (DoorRecord record : records) {
                record.setSelectFlag(false);
            }
        }
    }

    /**
     * Collects the ids of selected records as a comma-terminated string (ids 4 and 9 give "4,9,")
     * and removes those records in the same pass. Removal goes through the iterator so the loop
     * can modify the list.
     */
    public void deleteSelected() {
        StringBuilder builder = new StringBuilder();
        Iterator<DoorRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            DoorRecord next = iterator.next();
            if (next.isSelectFlag()) {
                builder.append(next.getId()).append(",");
                iterator.remove();
            }
        }
        if (builder != null) {
            Logger2.nonNullTag("删除记录为：" + builder.toString());
            DoorRecordDao.getInstance(getBaseActivity()).deleteRecord(builder);
            adapter.notifyDataSetChanged();
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onAllSelectedChanged(boolean selectAll);
        void onAnySelectedChanged(boolean anySelected);
    }

    /**
     * Created with the fragment, so loadRecords runs on that thread's looper. Any message,
     * whatever its content, triggers a full reload.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadRecords();
        }
    };
    /**
     * Turns each content change into message 0 on the handler it was given, so the reload runs on
     * that handler's thread.
     */
    class RecordObserver extends ContentObserver {

        public RecordObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handler.sendEmptyMessage(0);
        }
    }
}
