/*
 * Binds the favourites grid, with one checkbox per AppAdapter, and writes each toggle back into
 * that item's fav flag. Each checkbox is tagged with the item it currently shows, so recycled
 * views update the right item. The list passed in is kept by reference, and AddFavActivity reads
 * it back when saving.
 */
package com.jalnotia.connection;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

public class AddFavAppAdapter extends BaseAdapter {

    Context context;
    List<AppAdapter> appList;
    /**
     * Static, so it is shared by every adapter instance and replaced by each constructor call.
     */
    private static LayoutInflater inflater = null;

    public AddFavAppAdapter(Activity context, List<AppAdapter> appList) {
        super();
        this.context = context;
        this.appList = appList;
        inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    class Holder {
        CheckBox cb;
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the AppAdapter item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_addfav_grid_view, parent, false);

            final Holder viewHolder = new Holder();

            // get the reference of CheckBox
            viewHolder.cb = (CheckBox) convertView
                    .findViewById(R.id.addfavCheckBox);

            // keep the tagged app's favourite flag in sync with the checkbox
            viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    // Reads the item from the tag at event time, not from position, so a recycled
                    // view writes to the row it now shows.
                    AppAdapter app = (AppAdapter) viewHolder.cb
                            .getTag();

                    if (buttonView.isChecked()) {
                        app.setFav("Y");
                    } else {
                        app.setFav("N");
                    }

                }
            });

            convertView.setTag(viewHolder);
            // Tagging happens before setChecked below. When setChecked fires the listener, it
            // writes the current row's own flag back to it, leaving the flag unchanged.
            viewHolder.cb.setTag(appList.get(position));

        } else {
            // reuse holder
            ((Holder) convertView.getTag()).cb.setTag(appList
                    .get(position));
        }
        // get the ViewHolder back
        Holder holder = (Holder) convertView.getTag();
        // When org is "Y" the label comes from getAppTextColor, otherwise from the name. Both are
        // parsed as HTML.
        if("Y".equalsIgnoreCase(appList.get(position).getOrg())) {
            holder.cb.setText(Html.fromHtml(appList.get(position).getAppTextColor()));
        }else {
            holder.cb.setText(Html.fromHtml(appList.get(position).getAppName()));
        }
        // Every bind sets the check state explicitly, so a recycled view never keeps the previous
        // row's state.
        if("Y".equalsIgnoreCase(appList.get(position).getFav()))
        {
            holder.cb.setChecked(true);
        }else {
            holder.cb.setChecked(false);
        }
        return convertView;
    }

}
