/*
 * Adds an application entry from a form with a name, a link and a category, where the category
 * list is read from DBHelper.getCat. A tap on the floating button checks that all three inputs are
 * filled, that the name is not already taken and that the device reports connectivity. Only after
 * those checks does it copy the inputs into fields and start ValidateLinkTask. The task probes the
 * link over HTTP, inserts the row if the probe passes and reports the outcome as a toast through a
 * handler on its own HandlerThread. The activity finishes only after a successful insert, and the
 * progress dialog field is shared by the task and onStop.
 */
package com.jalnotia.connection;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AddAppActivity extends AppCompatActivity  {

    /**
     * Opened when needed, then closed and set to null after each use, so every user checks for
     * null and creates a fresh DBHelper.
     */
    DBHelper mydb;
    EditText name, url;
    ProgressDialog dialog = null;
    Spinner cat;
    /**
     * Static, so it is shared by every instance. It is filled from the app_default integer array
     * on the worker thread just before an insert. Indexes 0 and 1 are read, so that array needs at
     * least two values.
     */
    public static int[] textColor;
    /**
     * Copied from the form on the main thread before the task starts. The task reads them in the
     * background and rewrites link when it adds a scheme.
     */
    String link, appname, category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_app);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(toolbar);
        SharedPreferences preferences = getSharedPreferences("aiocapppref", MODE_PRIVATE);
        if (preferences != null) {
            String flagMode = preferences.getString("flag", "N");
            if (flagMode != null) {
                if (flagMode.equalsIgnoreCase("Y")) {

                }
            }
        }

        name=(EditText) findViewById(R.id.appname);
        url=(EditText) findViewById(R.id.appurl);
        cat=(Spinner) findViewById(R.id.appcat);

        List<String> categories = new ArrayList<String>();
        // This helper only reads categories. It is closed right after the cursor is consumed.
        if(mydb == null) {mydb = new DBHelper(this);}
        Cursor res = mydb.getCat();

        // The first column of each row becomes one spinner entry, in cursor order. With no rows
        // the spinner stays empty, getSelectedItem returns null and a tap on the button shows the
        // fill-all toast.
        if (res.getCount() > 0) {
            if (res.moveToFirst())
            {
                do
                {
                    categories.add(res.getString(0));
                } while (res.moveToNext());
            }
        }
        // The cursor is closed before its helper. mydb is set to null so the click handler opens a
        // new one.
        res.close();
        mydb.close();
        mydb = null;

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        cat.setAdapter(spinnerArrayAdapter);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (mydb == null) {        mydb = new DBHelper(AddAppActivity.this);    }

                    // Null text and text that is blank after trimming lead to the same toast, so a
                    // name of "   " counts as empty.
                    if (name.getText() != null && url.getText() != null && cat.getSelectedItem() != null) {
                        if (!"".equalsIgnoreCase(name.getText().toString().trim())
                                && !"".equalsIgnoreCase(url.getText().toString().trim())
                                && !"".equalsIgnoreCase(cat.getSelectedItem().toString().trim())) {
                            // The duplicate check gets the trimmed name, and a true result stops
                            // here without touching the network.
                            if (mydb.checkAppName(name.getText().toString().trim())) {
                                Toast.makeText(AddAppActivity.this, "Provided Application Name Already Exist. Please change the same.", Toast.LENGTH_LONG).show();
                            }else {
                                // The link itself is not contacted here; that happens in the task.
                                // A false result here only produces a toast.
                                if (new ConnectionDetector(AddAppActivity.this).isConnectingToInternet()) {
                                    link = url.getText().toString();
                                    appname = name.getText().toString();
                                    // Upper-cases the first character, so "gmail" becomes "Gmail".
                                    // The non-blank check above guarantees at least one character,
                                    // so substring(0, 1) cannot throw.
                                    appname = appname.substring(0, 1).toUpperCase() + appname.substring(1);
                                    category = cat.getSelectedItem().toString().trim();

                                    // The string argument is never read by doInBackground; all
                                    // inputs travel through the activity's fields.
                                    new ValidateLinkTask().execute("");
                                } else {
                                    Toast.makeText(AddAppActivity.this, "Please check your internet connectivity, So that link get validated.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }else {
                            Toast.makeText(AddAppActivity.this, "Please fill all-name,link and category.", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(AddAppActivity.this, "Please fill all-name,link and category.", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e) {
                    throw e;
                } finally {
                    // Closes the helper opened for the duplicate check before the task gets to
                    // run. That is why the task creates its own DBHelper when it inserts.
                    if (mydb != null) {
                        mydb.close();
                        mydb = null;
                    }
                }
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Shows a modal progress dialog, probes the link on a worker thread, inserts the entry when
     * the probe passes and returns whether it did. onPostExecute then finishes the activity or
     * leaves the form as entered.
     */
    private class ValidateLinkTask extends AsyncTask<String, Void, Boolean> {

        boolean internet=false;

        UIHandler uiHandler;
        /**
         * A separate HandlerThread for each task instance, used only to deliver result toasts. It
         * is started in doInBackground.
         */
        HandlerThread uiThread = new HandlerThread("UIHandler");

        @Override
        protected void onPreExecute() {
            // The dialog is reused if one exists. onStop and onPostExecute set it to null after
            // dismissing it.
            if(dialog == null) {
                dialog = new ProgressDialog(AddAppActivity.this);
            }
            dialog.setMessage("Validating Link....");
            // Not cancelable, so the user cannot dismiss it while the probe runs. It goes away
            // only in onPostExecute or onStop.
            dialog.setCancelable(false);
            dialog.show();
        }

        protected Boolean doInBackground(String... args) {
            try {
                // The thread must be started before getLooper, which blocks until the looper is
                // ready. handleUIRequest depends on uiHandler being assigned here.
                uiThread.start();
                uiHandler = new UIHandler(uiThread.getLooper());

                if (!link.startsWith("http://") && !link.startsWith("https://")){
                    link = "http://"+link;
                }
                // Runs on the worker thread, so the blocking request in isConnected stays off the
                // main thread.
                if(isConnected(link)) {

                    if (mydb == null) {
                        mydb = new DBHelper(AddAppActivity.this);
                    }

                    textColor = getResources().getIntArray(R.array.app_default);
                    // Stores the name with "*" appended, the trimmed link, the icon name
                    // "defaultimg" and the two colour values as strings, followed by fixed values
                    // and the chosen category.
                    mydb.insertData(appname+"*", link.trim(), "defaultimg", String.valueOf(textColor[0]), String.valueOf(textColor[1]), "Y", "N",0,0,category,"Y");
                    mydb.close();
                    mydb = null;

                    // The toast is posted to uiThread's looper after the insert and close, and
                    // true tells onPostExecute to finish.
                    handleUIRequest("Application Added Successfully");
                    return true;
                }else {
                    handleUIRequest("Link is not accessible or Invalid. Please check.");
                    return false;
                }

            } catch (Exception e) {
                throw e;
            }

        }

        protected void handleUIRequest(String displayData){
            // The message carries what=DISPLAY_UI_TOAST, with the text in obj. handleMessage casts
            // obj back to String.
            Message msg = uiHandler.obtainMessage(UIHandler.DISPLAY_UI_TOAST);
            msg.obj = displayData;
            uiHandler.sendMessage(msg);
        }

        /**
         * Runs on the main thread. onStop may already have dismissed the dialog and set it to
         * null, which is why the null check is needed.
         */
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            // A false result leaves the activity open with the inputs intact for correction.
            if(result == true){
                finish();
            }
        }
    }

    /**
     * Returns true when an HTTP request to url answers 200, 301 or 302, and false on any other
     * code or on an IOException.
     */
    public boolean isConnected(String url) {

        try {
            // permitAll relaxes StrictMode on the calling thread, so the network access is not
            // reported as a violation. The policy stays set on that thread afterwards.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            // HttpURLConnection follows redirects only within the same protocol. A redirect from
            // http to https therefore comes back as 301 or 302, and the return below accepts those
            // codes.
            con.setInstanceFollowRedirects(true);
            con.connect();
            int responseCode = con.getResponseCode();
            con.disconnect();

            // For example, 200 gives true, 302 gives true and 404 gives false.
            return ( (responseCode == HttpURLConnection.HTTP_OK) || (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) || (responseCode == HttpURLConnection.HTTP_MOVED_PERM) );
        } catch (IOException exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Handles messages on whatever looper it is given. Only DISPLAY_UI_TOAST is acted on, and any
     * other what value is ignored.
     */
    private final class UIHandler extends Handler {
        public static final int DISPLAY_UI_TOAST = 0;
        public static final int DISPLAY_UI_DIALOG = 1;

        public UIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case DISPLAY_UI_TOAST:
                    // Uses the application context, so the toast does not depend on the activity
                    // still being alive.
                    Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses a dialog still showing when the activity stops. Setting the field to null
        // makes onPostExecute skip its own dismiss.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
    @Override
    public void finish() {
        super.finish();
    }
}
