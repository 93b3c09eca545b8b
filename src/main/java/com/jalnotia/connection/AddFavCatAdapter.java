/*
 * Backs the favourite-picking grid with one check box per AppAdapter in the list it is given,
 * ticked when the item's catFav is "Y". Ticking or unticking writes "Y" or "N" straight into that
 * item, so the activity holding the same list sees the choice without any callback. Each cell view
 * keeps a Holder in its tag, and each check box keeps its current item in its own tag. That second
 * tag is how a recycled view reaches the right item.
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

public class AddFavCatAdapter extends BaseAdapter {
    Context context;
    /**
     * Static, so it is shared by all instances and replaced by each constructor call; getView uses
     * it only to inflate new cells.
     */
    private static LayoutInflater inflater;
    List<AppAdapter> appList;


    public AddFavCatAdapter
            (
                    Activity context, List<AppAdapter> appList
            ) {
        super();
        this.context = context;
        this.appList = appList;
        inflater = (LayoutInflater) this.context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)

    {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_addfav_grid_view,
                    parent, false);
            final Holder viewHolder = new Holder();

            viewHolder.cb = (CheckBox) convertView.findViewById(R.id.addfavCheckBox);
            // The listener reads the item from the check box tag at the moment it fires, so it
            // writes to whatever item the view is bound to now, not the one it was created for.
            viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   // Getting the app bound to this check box
                    AppAdapter app = (AppAdapter) viewHolder.cb.getTag();

                   // Changing checked status
                    if(buttonView.isChecked())
                    {
                        app.setCatFav("Y");
                    }else
                    {
                        app.setCatFav("N");
                    }
                }
            });

            convertView.setTag(viewHolder);
            viewHolder.cb.setTag(appList.get(position)); // Assign the app to the check box
        }
        else
        {
            ((Holder) convertView.getTag()).cb.setTag(appList.get(position));
        }

        Holder holder = (Holder) convertView.getTag();
        // Rows whose org flag is "Y" are labelled with the HTML held in the appTextColor field;
        // all others show the app name, both rendered through Html.fromHtml.
        if("Y".equalsIgnoreCase(appList.get(position).getOrg()))
        {
            holder.cb.setText(Html.fromHtml(appList.get(position).getAppTextColor()));
        }else
        {
            holder.cb.setText(Html.fromHtml(appList.get(position).getAppName()));
        }
        // The tag is set above, before setChecked, because setChecked fires the listener; the
        // other order would write this row's state into the item a recycled view showed before.
        if("Y".equalsIgnoreCase(appList.get(position).getCatFav()))
        {
            holder.cb.setChecked(true);
        }else
        {
            holder.cb.setChecked(false);
        }

        return convertView;
    }



    class Holder {
        CheckBox cb;
    }
}
