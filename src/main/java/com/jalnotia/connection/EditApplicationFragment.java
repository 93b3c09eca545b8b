/*
 * Lists the names of added applications from DBHelper.getAddedAppData in a ListView under a header
 * that cannot be selected. Tapping a row opens EditAppActivity with that app's name and category
 * as extras. The cursor and DB helper are closed inside onCreateView before the list is built, so
 * the adapter works only from an in-memory list of DelAppListItem.
 */
package com.jalnotia.connection;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class EditApplicationFragment extends Fragment
{

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(false);
        View v = inflater.inflate(R.layout.content_edit_added_application, container, false);
        getActivity().setTitle("Edit Added Applications");
        ArrayList<DelAppListItem> items = new ArrayList<DelAppListItem>();
        Cursor cur = null;
        try
        {
            if(mydb == null)
                mydb = new DBHelper(getActivity());
            cur = mydb.getAddedAppData();
            if(cur.getCount() > 0 && cur.moveToFirst())
                do
                {
                    // Column 1 is the app name and column 11 its category, the same columns
                    // EditAppActivity reads for the row.
                    DelAppListItem item = new DelAppListItem(cur.getString(1), false);
                    item.setName(cur.getString(1));
                    item.setCategory(cur.getString(11));
                    items.add(item);
                } while(cur.moveToNext());
        }
        catch(Exception e)
        {
            throw e;
        }
        finally
        {
            // Cursor and helper are closed even when reading fails; the helper is nulled so the
            // next onCreateView opens a new one.
            if(cur != null)
                cur.close();
            if(mydb != null)
            {
                mydb.close();
                mydb = null;
            }
        }
        listView = (ListView)v.findViewById(R.id.editapplist);
        adapter = new MyCustomAdapter(getActivity(), R.layout.del_added_app_list, items);
        View header = inflater.inflate(R.layout.list_view_header, listView, false);
        // The header is marked not selectable, so it cannot be clicked. It also shifts item
        // positions by one.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent i = new Intent(getActivity(), EditAppActivity.class);
                // Taken from parent's adapter, which wraps the header, so position 1 maps to the
                // first app rather than being off by one.
                DelAppListItem item = (DelAppListItem)parent.getAdapter().getItem(position);
                i.putExtra("name", item.getName());
                i.putExtra("cat", item.getCategory());
                startActivity(i);
            }
        });

        return v;
    }
    DBHelper mydb;

    /**
     * Keeps its own copy of the items; getCount and getView read only that copy.
     */
    private class MyCustomAdapter extends ArrayAdapter<DelAppListItem>
    {

        public int getCount()
        {
            return appList.size();
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * A recycled convertView still shows an earlier row's name, so the text is set again at
         * the end for every call, not only when a view is inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            if(convertView == null)
            {
                // getView inflates its own row layout, so the resource passed to the super
                // constructor does not shape these rows.
                convertView = inflater.inflate(R.layout.edit_added_app_list, null);
                holder = new ViewHolder();
                DelAppListItem item = appList.get(position);
                holder.appName = (TextView)convertView.findViewById(R.id.appNames);
                holder.appName.setText(item.getName());
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.appName.setText(appList.get(position).getName());
            return convertView;
        }

        Context context;
        LayoutInflater inflater;
        ArrayList<DelAppListItem> appList;

        public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<DelAppListItem> items)
        {
            super(context, textViewResourceId, items);
            appList = new ArrayList<DelAppListItem>();
            appList.addAll(items);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        private class ViewHolder
        {
            TextView appName;
        }

    }

    MyCustomAdapter adapter;
    ListView listView;
    Menu menu;
}
