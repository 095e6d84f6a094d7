/*
 * Fills a list view with one row per MidweighJobsTable record in the list given to the
 * constructor. New rows are inflated from the midweigh_job_list layout, and their child views are
 * cached in a ViewHolder kept as the row's tag, so recycled rows skip the lookups. Each row shows
 * the bracketed ticket number and job type, then getInvName, then the site address.
 */
package com.jaltavo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavo.base.R;
import com.jaltavo.tables.MidweighJobsTable;

import java.util.List;

public class MidweighJobListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Holds the caller's list object itself. Positions passed to getItem and getView index
     * straight into it.
     */
    private List<MidweighJobsTable> jobsList;
    private Activity activity;

    public MidweighJobListAdapter(Activity activity, List<MidweighJobsTable> jobsList) {
        this.activity = activity;
        this.jobsList = jobsList;
        // Fetched once from the activity and reused for every newly inflated row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        try {
            return this.jobsList.size();
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public Object getItem(int location) {
        return jobsList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a record that moves in the list gets a different id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        ViewHolder holder;

        // A null convertView means there is no row to recycle. A new one is inflated with
        // attachToRoot false, because the list view attaches it itself.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.midweigh_job_list, parent, false);

            holder = new ViewHolder();
            holder.item_line1 = vi.findViewById(R.id.item_line1);
            holder.item_line2 = vi.findViewById(R.id.item_line2);
            holder.item_line3 = vi.findViewById(R.id.item_line3);

            holder.container = vi.findViewById(R.id.rlBackground);
            holder.view01 = vi.findViewById(R.id.View01);
            holder.view02 = vi.findViewById(R.id.View02);

            // Storing the holder as the tag lets the else branch recover the cached views without
            // calling findViewById again.
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        MidweighJobsTable jb = jobsList.get(position);
        String line1, line3;

        line3 = jb.getSiteAdd();
        // There is no separator after the bracket. For example, ticket 42 and job type "Delivery"
        // give "[42]Delivery".
        line1 = "[" + jb.getTicketNo() + "]" + jb.getJobType();

        // The second text view gets getInvName and the third the site address.
        holder.item_line1.setText(line1);
        holder.item_line2.setText(jb.getInvName());
        holder.item_line3.setText(line3);

        return vi;
    }

    /**
     * Per-row cache of child views. Only the three line text views are written in getView.
     */
    private class ViewHolder {
        TextView item_line1;
        TextView item_line2;
        TextView item_line3;
        TextView item_line4;
        RelativeLayout container;
        View view01;
        View view02;
    }

}
