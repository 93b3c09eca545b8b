/*
 * Gives the same add-application form as a platform Fragment, with the same validation chain of
 * fill check, duplicate-name check and connectivity check before ValidateLinkTask runs.
 * Differences: it sets the host activity's title, and the background insert, resource lookup and
 * toasts use the captured application context instead of the activity. On success it recreates the
 * host activity instead of finishing anything. The inputs reach the task through fields, and the
 * dialog field is shared between onPreExecute and onPostExecute.
 */
package com.jalnotia.connection;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AddApplicationFragment extends android.app.Fragment
{


    /**
     * Opened when needed, then closed and set to null after each use, so each user checks for null
     * and creates its own DBHelper.
     */
    DBHelper mydb;
    Context appContext;
    EditText name, url;
    ProgressDialog dialog = null;
    Spinner cat;
    /**
     * Static and separate from AddAppActivity's field of the same name. It is filled from the
     * app_default array on the worker thread, and only indexes 0 and 1 are read.
     */
    public static int[] textColor;
    /**
     * Set on the main thread from the form before the task starts. The task reads them, and link
     * may gain a scheme prefix there.
     */
    String link, appname, category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_add_app, container, false);

        SharedPreferences preferences = getActivity().getSharedPreferences("aiocapppref", Context.MODE_PRIVATE);
        if (preferences != null) {
            String flagMode = preferences.getString("flag", "N");
            if (flagMode != null) {
                if (flagMode.equalsIgnoreCase("Y")) {

                }
            }
        }

        getActivity().setTitle("Add Application");
        // The link check and its toast use the application, which outlives this fragment.
        appContext = getActivity().getApplicationContext();

        name=(EditText) rootView.findViewById(R.id.appname);
        url=(EditText) rootView.findViewById(R.id.appurl);
        cat=(Spinner) rootView.findViewById(R.id.appcat);

        List<String> categories = new ArrayList<String>();
        // The helper is used only to fill the category list and is closed as soon as the cursor is
        // read.
        if(mydb == null) {mydb = new DBHelper(getActivity());}
        Cursor res = mydb.getCat();

        // One spinner entry per row, taken from column 0 in cursor order. An empty table leaves
        // the spinner empty, so the click handler's null check on the selected item shows the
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
        // Closing the cursor first, then the helper, and setting mydb to null lets later code
        // create a fresh helper.
        res.close();
        mydb.close();
        mydb = null;

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        cat.setAdapter(spinnerArrayAdapter);

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (mydb == null) {        mydb = new DBHelper(getActivity());    }

                    // Null text and text that is blank after trimming produce the same message.
                    if (name.getText() != null && url.getText() != null && cat.getSelectedItem() != null) {
                        if (!"".equalsIgnoreCase(name.getText().toString().trim())
                                && !"".equalsIgnoreCase(url.getText().toString().trim())
                                && !"".equalsIgnoreCase(cat.getSelectedItem().toString().trim())) {
                            // A true result from the trimmed-name check means the name is taken,
                            // and nothing further runs.
                            if (mydb.checkAppName(name.getText().toString().trim())) {
                                Toast.makeText(getActivity(), "Provided Application Name Already Exist. Please change the same.", Toast.LENGTH_LONG).show();
                            }else {
                                if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
                                    link = url.getText().toString();
                                    appname = name.getText().toString();
                                    // For example, "maps" becomes "Maps". The blank check
                                    // guarantees at least one character for substring(0, 1).
                                    appname = appname.substring(0, 1).toUpperCase() + appname.substring(1);
                                    category = cat.getSelectedItem().toString().trim();

                                    // The "" argument is unused. link, appname and category carry
                                    // the inputs into the task.
                                    new ValidateLinkTask().execute("");
                                } else {
                                    Toast.makeText(getActivity(), "Please check your internet connectivity, So that link get validated.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }else {
                            Toast.makeText(getActivity(), "Please fill all-name,link and category.", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(getActivity(), "Please fill all-name,link and category.", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e) {
                    throw e;
                } finally {
                    // Closes the helper opened for the name check, usually before the task runs.
                    // The task then opens its own helper from appContext.
                    if (mydb != null) {
                        mydb.close();
                        mydb = null;
                    }
                }
            }
        });

        return rootView;
    }
    /**
     * Validates the link in the background, inserts the entry if it answers, toasts the outcome
     * and recreates the host activity on success.
     */
    private class ValidateLinkTask extends AsyncTask<String, Void, Boolean> {

        boolean internet=false;

        UIHandler uiHandler;
        /**
         * Each task owns one HandlerThread, which runs only the toast handler.
         */
        HandlerThread uiThread = new HandlerThread("UIHandler");

        @Override
        protected void onPreExecute() {
            if(dialog == null) {
                // Created with the activity current at that moment. onPostExecute dismisses it and
                // sets it to null.
                dialog = new ProgressDialog(getActivity());
            }
            dialog.setMessage("Validating Link....");
            dialog.setCancelable(false);
            dialog.show();
        }

        protected Boolean doInBackground(String... args) {
            try {
                // The thread must run before getLooper can return its looper. Only after this does
                // handleUIRequest have a handler to use.
                uiThread.start();
                uiHandler = new UIHandler(uiThread.getLooper());

                if (!link.startsWith("http://") && !link.startsWith("https://")){
                    link = "http://"+link;
                }
                // The HTTP probe blocks, which is why it sits here on the worker thread.
                if(isConnected(link)) {

                    if (mydb == null) {
                        mydb = new DBHelper(appContext);
                    }

                    textColor = appContext.getResources().getIntArray(R.array.app_default);
                    // Inserts the capitalised name with "*" appended, the trimmed link, the icon
                    // name "defaultimg", two colour values as strings, fixed values and the
                    // category.
                    mydb.insertData(appname+"*", link.trim(), "defaultimg", String.valueOf(textColor[0]), String.valueOf(textColor[1]), "Y", "N",0,0,category,"Y");
                    mydb.close();
                    mydb = null;

                    // The toast goes through uiThread's handler after the helper is closed, and
                    // true leads onPostExecute to recreate the activity.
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
            // The text travels in obj under DISPLAY_UI_TOAST, and handleMessage casts it back to
            // String.
            Message msg = uiHandler.obtainMessage(UIHandler.DISPLAY_UI_TOAST);
            msg.obj = displayData;
            uiHandler.sendMessage(msg);
        }

        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed only if it is still showing. Setting the field to null lets
            // a later task create a new one.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            if(result == true && getActivity() != null){
                // The host activity is recreated only after a successful insert, if the form is
                // still shown. A failure keeps the form as entered.
                getActivity().recreate();
            }
        }
    }

    /**
     * true means the server answered 200, 301 or 302. Any other code, or any IOException while
     * connecting, gives false.
     */
    public boolean isConnected(String url) {

        try {
            // Allows everything on the calling thread, so StrictMode does not flag this network
            // request. The setting remains on that thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            // Redirects that change protocol, such as http to https, are not followed and surface
            // as 301 or 302. Those codes are accepted below.
            con.setInstanceFollowRedirects(true);
            con.connect();
            int responseCode = con.getResponseCode();
            con.disconnect();

            // For example, a 301 from an http link moved to https passes, and a 500 fails.
            return ( (responseCode == HttpURLConnection.HTTP_OK) || (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) || (responseCode == HttpURLConnection.HTTP_MOVED_PERM) );
        } catch (IOException exception) {
            // Host lookup failures, timeouts and malformed URLs are IOExceptions, so each of them
            // returns false instead of propagating.
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Runs on the looper it is constructed with and only acts on DISPLAY_UI_TOAST. Any other what
     * value falls through without effect.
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
                    // The toast uses appContext, so it can still appear after the fragment's
                    // activity is gone.
                    Toast.makeText(appContext, (String)msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

}
