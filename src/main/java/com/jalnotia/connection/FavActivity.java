/*
 * Shows up to five favourite apps as tabs in a pager whose swiping is turned off. Each tab is one
 * of FragmentOne to FragmentFive, given its app's URL under the argument "url". onCreate requests
 * runtime permissions and loads favourite rows through getFavData into appList. It builds the
 * pager when rows exist and hides it otherwise. The back key is passed to the current tab's
 * fragment first. Tab titles come from appList and pages from the fragment list, so both must keep
 * the same order.
 */
package com.jalnotia.connection;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class FavActivity extends AppCompatActivity
{
    public class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> mFragmentList;
        private final List<String> mFragmentTitleList;

        public Fragment getItem(int position)
        {
            return mFragmentList.get(position);
        }

        /**
         * The title parameter is stored as the fragment's "url" argument, not as a tab title. It
         * is called only on new fragments in setupViewPager, before they are attached.
         */
        public void addFrag(Fragment fragment, String title)
        {
            Bundle args = new Bundle();
            args.putString("url", title);
            fragment.setArguments(args);
            mFragmentList.add(fragment);
        }

        /**
         * Pages are counted from mFragmentList, so favourites after the fifth get no page.
         */
        public int getCount()
        {
            return mFragmentList.size();
        }

        public CharSequence getPageTitle(int position)
        {
            // appList and the fragments are filled in the same order, so position i names the app
            // whose URL page i received. Example: with Mail and Maps, tab 0 reads "Mail". With no
            // apps there is no title.
            if(appList.size() > 0)
                return appList.get(position).getAppName();
            else
                return null;
        }

        public SectionsPagerAdapter(FragmentManager fm)
        {
            super(fm);
            mFragmentList = new ArrayList<Fragment>();
            mFragmentTitleList = new ArrayList<String>();
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_fav);
         Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
         setSupportActionBar(toolbar);
         // Created before loading because setupViewPager and getPageTitle both read it.
         appList = new ArrayList<AppAdapter>();
         // If any one permission is missing, all six are requested. Code 100 must match
         // onRequestPermissionsResult.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED))
             ActivityCompat.requestPermissions(this, new String[] {
             "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.INTERNET", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"
         }, 100);
         // Cast to CustomViewPager because setPagingEnabled is called on it below.
         mViewPager = (CustomViewPager)findViewById(R.id.container);
         TextView clickIcon = (TextView)findViewById(R.id.clickIcon);
         try
         {
             mydb = new DBHelper(this);
             // Columns 1 to 11 of each favourite row fill one AppAdapter in order: name, URL,
             // icon, text colour, background colour, preferred, usage, org, daily usage, fav,
             // category.
             Cursor cur = getFavData(mydb);
             if(cur.getCount() > 0)
             {
                 if(cur.moveToFirst())
                 {
                     do
                     {
                         AppAdapter app = new AppAdapter();
                         app.setAppName(cur.getString(1));
                         app.setAppUrl(cur.getString(2));
                         app.setAppIcon(cur.getString(3));
                         app.setAppTextColor(cur.getString(4));
                         app.setAppBgColor(cur.getString(5));
                         app.setPreferred(cur.getString(6));
                         app.setUsage(cur.getInt(7));
                         app.setOrg(cur.getString(8));
                         app.setDaillyusage(cur.getInt(9));
                         app.setFav(cur.getString(10));
                         app.setCat(cur.getString(11));
                         appList.add(app);
                     } while(cur.moveToNext());
                 }

                 clickIcon.setVisibility(View.GONE);
                 // A limit of 5 keeps every possible page alive, so no tab's fragment is destroyed
                 // while the user moves between tabs.
                 mViewPager.setOffscreenPageLimit(5);
                 setupViewPager(mViewPager);
                 // With swiping off, the tabs are the only way to change pages. setupWithViewPager
                 // runs after setupViewPager has set the adapter, which it needs.
                 mViewPager.setPagingEnabled(false);
                 ((TabLayout)findViewById(R.id.tabs)).setupWithViewPager(mViewPager);
             } else {
                 // With no favourites the pager is hidden and the clickIcon hint stays visible.
                 mViewPager.setVisibility(View.GONE);
             }
             cur.close();
         }
         finally
         {
             // Closes the helper even if loading throws; mydb is null afterwards.
             mydb.close();
             mydb = null;
         }
         progressBarAB = (ProgressBar)findViewById(R.id.toolbar_progress_bar);
         progressBarAB.setVisibility(View.GONE);
         img = (ImageView)findViewById(R.id.addfav);
         // Opens the add screen with request code 1, which onActivityResult checks, then finishes
         // this activity.
         img.setOnClickListener(new View.OnClickListener() {

             public void onClick(View v)
             {
                 Intent intent = getAddFavIntent();
                 startActivityForResult(intent, 1);
                 finish();
             }
         });
    }

    protected void onResume()
    {
        super.onResume();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        switch(requestCode)
        {
        case 100:
            // Only the first two results, read and write storage, are checked. Either one denied,
            // or an empty result, gives the toast.
            if(grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)
                Toast.makeText(this, "Few features may not work as permission is denied.", Toast.LENGTH_SHORT).show();
            break;

        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the add button's startActivityForResult; only RESULT_OK closes
        // this activity.
        if(requestCode == 1 && resultCode == RESULT_OK)
            finish();
    }

    /**
     * Back goes to the current tab's fragment first; the activity finishes only when that
     * fragment returns true. The casts depend on the class order set in setupViewPager.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        int action = event.getAction();
        if(action == KeyEvent.ACTION_DOWN)
            if(keyCode == KeyEvent.KEYCODE_BACK)
            {
                // The adapter is set only when favourites exist. Without it, back just finishes
                // the activity and the event still reaches super. Example: on tab 2,
                // FragmentThree.onKeyPressDown decides, and true is returned so super is skipped.
                if(mViewPager != null && mSectionsPagerAdapter != null)
                {
                    if(mViewPager.getCurrentItem() == 0 && mSectionsPagerAdapter.mFragmentList.size() > 0)
                    {
                        if(((FragmentOne)mSectionsPagerAdapter.getItem(0)).onKeyPressDown())
                            finish();
                    } else
                    if(mViewPager.getCurrentItem() == 1)
                    {
                        if(((FragmentTwo)mSectionsPagerAdapter.getItem(1)).onKeyPressDown())
                            finish();
                    } else
                    if(mViewPager.getCurrentItem() == 2)
                    {
                        if(((FragmentThree)mSectionsPagerAdapter.getItem(2)).onKeyPressDown())
                            finish();
                    } else
                    if(mViewPager.getCurrentItem() == 3)
                    {
                        if(((FragmentFour)mSectionsPagerAdapter.getItem(3)).onKeyPressDown())
                            finish();
                    } else
                    if(mViewPager.getCurrentItem() == 4)
                    {
                        if(((FragmentFive)mSectionsPagerAdapter.getItem(4)).onKeyPressDown())
                            finish();
                    } else
                    {
                        finish();
                    }
                    return true;
                }
                finish();
            }
        return super.onKeyDown(keyCode, event);
    }

    private void setupViewPager(ViewPager viewPager)
    {
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Example: with 7 favourites the loop runs seven times, but only i from 0 to 4 adds a
        // fragment.
        for(int i = 0; i < appList.size(); i++)
        {
            AppAdapter app = appList.get(i);
            if(i == 0)
                mSectionsPagerAdapter.addFrag(new FragmentOne(), app.getAppUrl());
            if(i == 1)
                mSectionsPagerAdapter.addFrag(new FragmentTwo(), app.getAppUrl());
            if(i == 2)
                mSectionsPagerAdapter.addFrag(new FragmentThree(), app.getAppUrl());
            if(i == 3)
                mSectionsPagerAdapter.addFrag(new FragmentFour(), app.getAppUrl());
            if(i == 4)
                mSectionsPagerAdapter.addFrag(new FragmentFive(), app.getAppUrl());
        }

        // Set after every addFrag so the pager sees the final page count.
        viewPager.setAdapter(mSectionsPagerAdapter);
    }

    /**
     * The apps shown as tabs. SpecificCategoryActivity shows one category's favourites instead.
     */
    Cursor getFavData(DBHelper db)
    {
        return db.getFavAppData();
    }

    /**
     * The screen that the add button opens.
     */
    Intent getAddFavIntent()
    {
        return new Intent(this, AddFavActivity.class);
    }

    /**
     * Returning true makes the inflated menu_fav visible.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_fav, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // No item is handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private CustomViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    ImageView img;
    ProgressBar progressBarAB;
    DBHelper mydb;
    List<AppAdapter> appList;
    /**
     * Loads links starting with "http" in the same view and returns true for every URL, so the
     * WebView never opens other links itself.
     */
    static class MyWebViewClient extends WebViewClient
    {

        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if(url.startsWith("http"))
                view.loadUrl(url);
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url)
        {
        }

        private boolean dialogFlag;
        private ProgressDialog dialog;

    }

}
