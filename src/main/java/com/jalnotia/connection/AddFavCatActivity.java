/*
 * Lets the user choose up to five favourite apps within the one category passed in the "category"
 * intent extra. onCreate loads that category's apps from DBHelper into AppAdapter objects and
 * counts those already flagged as favourites. It then shows them in a grid through
 * AddFavCatAdapter, whose check boxes edit each object's catFav flag in place. The floating button
 * reads those flags back from the adapter's list, rejects more than five, writes the choice to the
 * database and opens SpecificCategoryActivity for the category. The back key opens that screen
 * only if the category had favourites when this screen opened.
 */
package com.jalnotia.connection;

import android.content.Context;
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

public class AddFavCatActivity extends AppCompatActivity {
    GridView favApp;
    List<AppAdapter> appList;
    AddFavCatAdapter dataAdapter;
    DBHelper mydb;
    String category;
    /**
     * Number of apps already marked as category favourites when the screen opened; it is set only
     * in onCreate, so later check-box changes don't alter it, and onKeyDown uses it to decide
     * where back leads.
     */
    int favCount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fav_cat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        category=getIntent().getStringExtra("category");
        getSupportActionBar().setTitle(category+"-Add Favourites(Max 5)");
        favApp=(GridView) findViewById(R.id.gridViewAddFav);
        appList=new ArrayList<>();
        mydb=new DBHelper(this);
        Cursor cursor=mydb.getFavCategoryData(category);
        if(cursor.getCount()>0&&cursor.moveToFirst()) {
            do {
                // Cursor columns are read by position: 1 to 11 fill the app fields and 12 holds
                // the category-favourite flag, so any change to the query's column order must be
                // mirrored here.
                AppAdapter mo=new AppAdapter();
                mo.setAppName(cursor.getString(1));
                mo.setAppUrl(cursor.getString(2));
                mo.setAppIcon(cursor.getString(3));
                mo.setAppTextColor(cursor.getString(4));
                mo.setAppBgColor(cursor.getString(5));
                mo.setPreferred(cursor.getString(6));
                mo.setUsage(cursor.getInt(7));
                mo.setOrg(cursor.getString(8));
                mo.setDaillyusage(cursor.getInt(9));
                mo.setFav(cursor.getString(10));
                mo.setCat(cursor.getString(11));
                mo.setCatFav(cursor.getString(12));
                // The flag is compared without case, so "y" counts too; any other value, including
                // null, is treated as not a favourite.
                if("Y".equalsIgnoreCase(cursor.getString(12)))
                {
                    favCount++;
                }
                appList.add(mo);
            }while(cursor.moveToNext());
        }
        cursor.close();
        // The adapter keeps a reference to this same list, so its check boxes change these
        // AppAdapter objects directly.
        dataAdapter=new AddFavCatAdapter(this,appList);
        favApp.setAdapter(dataAdapter);
        SharedPreferences sharedPref = getSharedPreferences("aiocapppref", Context.MODE_PRIVATE);
        if(sharedPref!=null)
        {
            String entered=sharedPref.getString("flag", "N");
            if(entered!=null)
            {
                entered.equalsIgnoreCase("Y");
            }
        }
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // This is the list built in onCreate, as updated by the adapter's check boxes.
                    List<AppAdapter> list = dataAdapter.appList;
                    int count = 0;
                    boolean update = true;
                    // This local list shadows the field and collects only the apps marked "Y".
                    List<AppAdapter> appList = new ArrayList<AppAdapter>();
                    for (AppAdapter ap : list) {
                        if ("Y".equalsIgnoreCase(ap.getCatFav())) {
                            count++;
                            appList.add(ap);
                            // The check fires on the sixth marked app: with six ticked, count
                            // reaches 6, the toast shows and the loop stops, so nothing is written
                            // to the database.
                            if (count > 5) {
                                update = false;
                                Toast.makeText(AddFavCatActivity.this, "You can Add Maximum 5", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }
                    if (update) {
                        // The category-wide call runs before the loop, so the per-app writes below
                        // are applied after it; only apps marked "Y" are written one by one.
                        mydb.updateFavCatN(category);
                        for (AppAdapter ap : appList) {
                            mydb.updateCatFav(ap.getAppName(), ap.getCatFav());
                        }
                        Toast.makeText(AddFavCatActivity.this, "Favourites Updated Successfully", Toast.LENGTH_SHORT).show();
                        // With no app chosen the screen just closes after the toast; otherwise the
                        // category screen opens first with the same category extra.
                        if(appList.size()>0) {
                            Intent intent = new Intent(AddFavCatActivity.this, SpecificCategoryActivity.class);
                            intent.putExtra("category", category);
                            startActivity(intent);
                        }
                        finish();
                    }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
        {
            // Only when favourites existed on entry does back open the category screen; in either
            // case the event still goes to super.onKeyDown for normal back handling.
            if(favCount>0) {
                Intent intent = new Intent(this, SpecificCategoryActivity.class);
                intent.putExtra("category", category);
                startActivity(intent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void finish()
    {
        super.finish();
    }
}
