/*
 * Binds a list of Hiretrak jobs to a list view with one row per job, and reuses recycled row views
 * when the list view supplies them. getCount treats a null list as empty. getView fills the three
 * text lines of each row from the job at that position.
 */
package com.jaltavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltavo.base.R;
import com.jaltavo.tables.HiretrakJobsTable;

import java.util.List;

/**
 * Adapter showing one three-line row per HiretrakJobsTable entry: "[order]DELIVER" or
 * "[order]COLLECT", the customer's name and the delivery date.
 */
public class HiretrakJobListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HiretrakJobsTable> jobsList;

    public HiretrakJobListAdapter(Activity activity, List<HiretrakJobsTable> jobsList) {
        this.jobsList = jobsList;
        // The inflater is fetched from the activity once and kept for every later getView call.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return jobsList == null ? 0 : jobsList.size();
    }

    @Override
    public Object getItem(int location) {
        return jobsList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id follows the position rather than the job when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (vi == null) {
            // The parent is passed only for layout parameters, and false leaves attaching the row
            // to the list view.
            vi = inflater.inflate(R.layout.midweigh_job_list, parent, false);
        }

        HiretrakJobsTable jb = jobsList.get(position);
        ((TextView) vi.findViewById(R.id.item_line1)).setText("[" + jb.getOrder_num() + "]" + jb.getDell_coll());
        ((TextView) vi.findViewById(R.id.item_line2)).setText(jb.getSales_name());
        ((TextView) vi.findViewById(R.id.item_line3)).setText(jb.getDel_date());

        return vi;
    }
}
