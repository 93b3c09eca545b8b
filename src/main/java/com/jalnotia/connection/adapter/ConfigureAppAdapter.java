/*
 * Shows each AppAdapter item as a labelled CheckBox and writes the box's state back to that item's
 * show flag as "Y" or "N". Rows are recycled: a Holder kept in the row's tag gives direct access
 * to its CheckBox. The CheckBox's own tag is reset to the current item on every bind, so the
 * single listener made per row always edits whichever item the row now shows.
 */
package com.jalnotia.connection.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalnotia.connection.AppAdapter;
import com.jalnotia.connection.R;

import java.util.List;

public class ConfigureAppAdapter extends BaseAdapter {
    Context context;
    public List<AppAdapter> appList;
    /**
     * Static, so one inflater is shared by all instances and replaced by each new constructor
     * call.
     */
    private static LayoutInflater inflater = null;

    public ConfigureAppAdapter(Activity activity,
                               List<AppAdapter> appList) {
        context = activity;

        this.appList = appList;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list element; read appList to get the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder viewHolder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.custom_addfav_grid_view,
                    parent, false);

            viewHolder = new Holder();

            // get the reference of CheckBox
            viewHolder.cb = (CheckBox) convertView
                    .findViewById(R.id.addfavCheckBox);

            // keep the item's show flag in sync with the CheckBox state
            viewHolder.cb
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        public void onCheckedChanged(
                                CompoundButton buttonView, boolean isChecked) {

                            AppAdapter appAdapter = (AppAdapter) viewHolder.cb
                                    .getTag();

                            // Also fires when setChecked runs during binding, but only if the
                            // state actually changes; a null or non-"Y" show flag then becomes
                            // "N".
                            if (buttonView.isChecked()) {
                                appAdapter.setShow("Y");
                            } else {
                                appAdapter.setShow("N");
                            }

                        }
                    });

            // store the holder with the view.
            convertView.setTag(viewHolder);
            // The tag must point at this row's item before setChecked runs below, or the listener
            // would write to the previous item.
            viewHolder.cb.setTag(appList.get(position));

        } else {
            // Get the ViewHolder back to get fast access to the CheckBox.
            viewHolder = (Holder) convertView.getTag();
            viewHolder.cb.setTag(appList.get(position));

        }
        // Bind the data efficiently with the holder.
        // set value to checkBox.
        if ("Y".equalsIgnoreCase(appList.get(position).getOrg())) {
            // Items whose org flag is "Y" are labelled from their HTML text-colour string instead
            // of their name.
            viewHolder.cb.setText(Html.fromHtml(appList.get(position).getAppTextColor()));

        } else {
            viewHolder.cb.setText(Html.fromHtml(appList.get(position).getAppName()));
        }


        // Only "Y", in any case, checks the box; null or any other value leaves it unchecked.
        if (appList.get(position).getShow() != null && ("Y".equalsIgnoreCase(appList.get(position).getShow()))) {
            viewHolder.cb.setChecked(true);

        } else {
            viewHolder.cb.setChecked(false);
        }
        return convertView;
    }

    /**
     * Caches the row's CheckBox so recycled rows skip findViewById.
     */
    class Holder {
        CheckBox cb;
    }

}
