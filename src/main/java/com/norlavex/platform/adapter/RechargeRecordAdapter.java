/*
 * Fills a list row for each recharge record from a list of maps. Rows are inflated once and reused
 * through convertView. Each of the four text views gets a label string resource formatted with the
 * record's value.
 */
package com.norlavex.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlavex.agp.R;

import java.util.List;
import java.util.Map;

/**
 * One row per recharge record: its purchaseOrder, purchaseDate, purchaseCost and purchaseStatus.
 */
public class RechargeRecordAdapter extends BaseAdapter {

    private Context context;

    private List<Map<String, Object>> records;

    public RechargeRecordAdapter(Context context, List<Map<String, Object>> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // An empty list shows no rows.
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views; only their text is replaced below.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.egls_agp_item_record, parent, false);
        }
        Map<String, Object> record = records.get(position);
        setText(convertView, R.id.egls_agp_item_record_order, R.string.egls_agp_item_record_order, record.get("purchaseOrder"));
        setText(convertView, R.id.egls_agp_item_record_date, R.string.egls_agp_item_record_date, record.get("purchaseDate"));
        setText(convertView, R.id.egls_agp_item_record_cost, R.string.egls_agp_item_record_cost, record.get("purchaseCost"));
        setText(convertView, R.id.egls_agp_item_record_status, R.string.egls_agp_item_record_status, record.get("purchaseStatus"));
        return convertView;
    }

    /**
     * Uses the label resource as a format with value as its one argument; a missing map key passes
     * null into the format.
     */
    private void setText(View row, int viewId, int labelId, Object value) {
        ((TextView) row.findViewById(viewId)).setText(context.getString(labelId, value));
    }
}
