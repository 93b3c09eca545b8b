/*
 * Lets the user mark up to five applications as favourites in a checkbox grid. It loads every row
 * from DBHelper.getAllData("usage") into AppAdapter objects and counts those already flagged
 * favourite. AddFavAppAdapter writes checkbox changes straight into those objects, so the button
 * handler reads the same list to validate the count and then writes the flags back. After saving,
 * and on back when favourites existed at load, it moves on to FavActivity.
 */
package com.jalnotia.connection;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AddFavActivity extends AppCompatActivity {

    GridView favApp;
    /**
     * The same list object is handed to the adapter, which changes each item's fav flag as
     * checkboxes toggle.
     */
    List<AppAdapter> appList;
    DBHelper mydb;
    /**
     * The number of rows whose fav column was "Y" when loaded. Later checkbox changes do not
     * update it.
     */
    int favCount=0;
    AddFavAppAdapter dataAdapter=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fav);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolbar);

        favApp = (GridView) findViewById(R.id.gridViewAddFav);
        appList = new ArrayList<AppAdapter>();

        // Stays open for the activity's life, because the button handler writes through it.
        mydb = new DBHelper(this);
        Cursor res = mydb.getAllData("usage");
        if (res.getCount() > 0) {
            if (res.moveToFirst())
            {
                do
                {
                    // Columns 1 to 11 map in order to name, url, icon, text colour, background
                    // colour, preferred, usage, org, daily usage, fav and category. Column 0 is
                    // not read.
                    AppAdapter apps = new AppAdapter();
                    apps.setAppName(res.getString(1));
                    apps.setAppUrl(res.getString(2));
                    apps.setAppIcon(res.getString(3));
                    apps.setAppTextColor(res.getString(4));
                    apps.setAppBgColor(res.getString(5));
                    apps.setPreferred(res.getString(6));
                    apps.setUsage(res.getInt(7));
                    apps.setOrg(res.getString(8));
                    apps.setDaillyusage(res.getInt(9));
                    apps.setFav(res.getString(10));
                    apps.setCat(res.getString(11));
                    // favCount counts apps already marked favourite at load. onKeyDown uses it
                    // to decide where back leads.
                    if("Y".equalsIgnoreCase(res.getString(10))) { favCount=favCount+1; }
                    appList.add(apps);
                } while (res.moveToNext());
            }
        }
        res.close();

        dataAdapter = new AddFavAppAdapter(this,appList);
        favApp.setAdapter(dataAdapter);

        SharedPreferences preferences = getSharedPreferences("aiocapppref", MODE_PRIVATE);
        if (preferences != null) {
            String flagMode = preferences.getString("flag", "N");
            if (flagMode != null) {
                if (flagMode.equalsIgnoreCase("Y")) {

                }
            }
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<AppAdapter> allApp = dataAdapter.appList;
                boolean flag=true;

                // Counts checked apps and stops at the sixth. With six checked, i reaches 6, the
                // toast shows and nothing is saved. Five or fewer pass.
                int i=0;
                List<AppAdapter> favAdd = new ArrayList<AppAdapter>();
                for(AppAdapter aa: allApp){
                    if("Y".equalsIgnoreCase(aa.getFav())){
                        i++;
                        favAdd.add(aa);
                        if (i > 5) {
                            flag=false;
                            Toast.makeText(AddFavActivity.this, "You can Add Maximum 5", Toast.LENGTH_SHORT ).show();
                            break;
                        }
                    }
                }
                if(flag) {
                    // updateFavN is called once before the loop. Then each app in favAdd, all
                    // flagged "Y", is passed to updateFav, while unchecked apps get no per-app
                    // call.
                    mydb.updateFavN();
                    for (AppAdapter aa : favAdd) {
                        mydb.updateFav(aa.getAppName(), aa.getFav());
                    }
                    Toast.makeText(AddFavActivity.this, "Favourites Updated Successfully", Toast.LENGTH_SHORT).show();
                    // FavActivity opens only if at least one favourite was saved. The activity
                    // finishes either way.
                    if (favAdd.size() > 0) {
                        Intent intent = new Intent(AddFavActivity.this, FavActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
        {
            // Back leads to FavActivity only if favourites existed at load. The default handling
            // below still runs in both cases.
            if(favCount>0){
            Intent intent = new Intent(this, FavActivity.class);
            startActivity(intent);
            finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void finish() {
        super.finish();
    }

}
