/*
 * Lets the user pick which apps are shown. onCreate loads every app row from DBHelper.getAllData,
 * passing "name", into AppAdapter objects and hands them to ConfigureAppAdapter for the grid. The
 * floating button writes each app's show value back through updateConfigure, sets result code 100
 * for the calling screen and closes. Leaving without the button sets no result code here.
 */
package com.jalnotia.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.jalnotia.connection.adapter.ConfigureAppAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConfigureActivity extends AppCompatActivity {
    GridView configureApp;
    List<AppAdapter> appList;
    ConfigureAppAdapter dataAdapter;
    DBHelper mydb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SharedPreferences sharedPref = getSharedPreferences("aiocapppref", Context.MODE_PRIVATE);
        if(sharedPref!=null)
        {
            String entered=sharedPref.getString("flag", "N");
            if(entered!=null)
            {
                entered.equalsIgnoreCase("Y");
            }
        }

        configureApp=(GridView) findViewById(R.id.gridViewConfigure);
        appList=new ArrayList<>();
        mydb=new DBHelper(this);
        Cursor result=mydb.getAllData("name");
        // Columns 1 to 13 are read by position, into the same fields AddFavCatActivity fills plus
        // column 13 for the show value; an empty cursor leaves the grid empty.
        if(result.getCount()>0&&result.moveToFirst()){
                do{
                    AppAdapter mo=new AppAdapter();
                    mo.setAppName(result.getString(1));
                    mo.setAppUrl(result.getString(2));
                    mo.setAppIcon(result.getString(3));
                    mo.setAppTextColor(result.getString(4));
                    mo.setAppBgColor(result.getString(5));
                    mo.setPreferred(result.getString(6));
                    mo.setUsage(result.getInt(7));
                    mo.setOrg(result.getString(8));
                    mo.setDaillyusage(result.getInt(9));
                    mo.setFav(result.getString(10));
                    mo.setCat(result.getString(11));
                    mo.setCatFav(result.getString(12));
                    mo.setShow(result.getString(13));
                    appList.add(mo);
                }while(result.moveToNext());
        }
        result.close();
        dataAdapter=new ConfigureAppAdapter (this,appList);
        configureApp.setAdapter(dataAdapter);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every app in the adapter's list is written, changed or not, with one database
                // call per app.
                List<AppAdapter> list=dataAdapter.appList;
                for(AppAdapter ap :list) {
                    mydb.updateConfigure(ap.getAppName(), ap.getShow());
                }
                // The code is set before finish, so the caller's onActivityResult receives 100 and
                // can tell that the configuration was saved.
                setResult(100);
                Toast.makeText(ConfigureActivity.this, "Configured Successfully", Toast.LENGTH_LONG).show();
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
   }
