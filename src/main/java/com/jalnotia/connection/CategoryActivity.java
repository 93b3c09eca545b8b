/*
 * Shows every category as a grid cell, reading the names from DBHelper.getCat and handing them to
 * CustomCategoryAdapter in a fixed order: nine built-in categories first, then the rest as the
 * query returned them. The grid's column count depends on the screen-size class and orientation,
 * so wider views get more columns. onCreate derives the orientation from the display's rotation
 * and pixel size, while onConfigurationChanged takes it from the new configuration. Both apply the
 * same column table, so a change to one table should be made in the other too.
 */
package com.jalnotia.connection;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends AppCompatActivity {
    GridView gv;

    DBHelper mydb;
    CustomCategoryAdapter customAdapter=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSharedPreferences("aiocapppref", Context.MODE_PRIVATE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        gv=(GridView)findViewById(R.id.gridViewCat);
        List<String> cat=new ArrayList<String>();
        mydb =new DBHelper(this);
        Cursor result=mydb.getCat();
        if(result.getCount()>0&&result.moveToFirst()){
            do {
                // Only column 0, the category name, is read from each row.
                String categoty=result.getString(0);
                cat.add(categoty);
            }while(result.moveToNext());
        }
        result.close();
        // The fixed categories always come first, in this order
        List<String> sortCat=new ArrayList<String>();
        String s="Shop";
        // List.remove(Object) drops only the first matching name, so a duplicate from the query
        // still appears after the fixed ones; a fixed name missing from the database is added all
        // the same.
        cat.remove(s);
        sortCat.add(s);
        s="Food";
        cat.remove(s);
        sortCat.add(s);
        s="Travel";
        cat.remove(s);
        sortCat.add(s);
        s="Social";
        cat.remove(s);
        sortCat.add(s);
        s="Sports";
        cat.remove(s);
        sortCat.add(s);
        s="Entertainment";
        cat.remove(s);
        sortCat.add(s);
        s="Recharge";
        cat.remove(s);
        sortCat.add(s);
        s="Music-Audio";
        cat.remove(s);
        sortCat.add(s);
        s="Media-Video";
        cat.remove(s);
        sortCat.add(s);
        // Example: if the query gives Shop, Books and Food, the result is the nine fixed names
        // followed by Books.
        sortCat.addAll(cat);
        customAdapter=new CustomCategoryAdapter(this,sortCat);
        gv.setAdapter(customAdapter);
        // Masking keeps only the size-class bits; a value equal to the mask itself is handled like
        // xlarge, and any other value, such as undefined, matches no case and leaves the column
        // count set by the layout.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        int orientation=getScreenOrientation();

        // Portrait and reverse portrait use the narrower table; landscape, reverse landscape and
        // anything else get one more column. Example: a normal-size screen gets 3 columns upright
        // and 4 sideways, and a small one gets 2 and 3.
        switch (orientation)
        {
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                switch(screenSize) {
                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        gv.setNumColumns(3);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                        gv.setNumColumns(4);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    case Configuration.SCREENLAYOUT_SIZE_MASK:
                        gv.setNumColumns(5);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                        gv.setNumColumns(2);
                        break;
                }
                break;
            default:
                switch(screenSize) {
                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        gv.setNumColumns(4);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                        gv.setNumColumns(5);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    case Configuration.SCREENLAYOUT_SIZE_MASK:
                        gv.setNumColumns(6);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                        gv.setNumColumns(3);
                        break;
                }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Here only ORIENTATION_PORTRAIT takes the narrow table; the size class still comes from
        // the resources' current configuration, not from newConfig.
        switch(newConfig.orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                // Portrait code here
                switch(screenSize) {
                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        gv.setNumColumns(3);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                        gv.setNumColumns(4);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    case Configuration.SCREENLAYOUT_SIZE_MASK:
                        gv.setNumColumns(5);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                        gv.setNumColumns(2);
                        break;
                }
                break;
            default:
                // Landscape and any other orientation
                switch(screenSize) {
                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        gv.setNumColumns(4);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                        gv.setNumColumns(5);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    case Configuration.SCREENLAYOUT_SIZE_MASK:
                        gv.setNumColumns(6);
                        break;

                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                        gv.setNumColumns(3);
                        break;
                }
                break;
        }

    }
    /**
     * Turns the display rotation into an ActivityInfo orientation constant, working out the
     * device's natural orientation from its pixel size. Rotation 0 or 180 with height above width,
     * or rotation 90 or 270 with width above height, means a naturally portrait device. Anything
     * else, including a square display, is taken as naturally landscape.
     */
    private int getScreenOrientation()
    {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            // Example: a phone held sideways reports ROTATION_90 with width 1920 and height 1080,
            // so it takes this branch and becomes SCREEN_ORIENTATION_LANDSCAPE.
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                // Any rotation value other than the four above falls back to portrait.
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            // Example: a tablet in its normal position reports ROTATION_0 with width above height,
            // so it takes this branch and becomes SCREEN_ORIENTATION_LANDSCAPE; turned to
            // ROTATION_90, it becomes PORTRAIT.
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }

        return orientation;
    }
}
