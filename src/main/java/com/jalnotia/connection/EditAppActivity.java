/*
 * Lets the user change the stored link and category of one app, chosen by the "name" extra.
 * onCreate reads that app's row to preselect its category in a spinner filled from the category
 * table, fills the name label and link field, then closes the DB helper. The update button checks
 * that the link is non-empty and the device is online, copies link and category into fields, and
 * starts ValidateLinkTask. On a background thread the task adds a scheme if needed, probes the URL
 * with isConnected, writes the change with DBHelper.updateUrl, and shows a toast through
 * UIHandler. onPostExecute finishes the activity only on success.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class EditAppActivity extends AppCompatActivity
{
	Spinner cat;
	TextView appName;
	EditText appUrl;
	DBHelper mydb;
	String name;
	String category;
	String link;
	ProgressDialog dialog;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_app);
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		appName = (TextView)findViewById(R.id.appname);
		appUrl = (EditText)findViewById(R.id.appurl);
		cat = (Spinner)findViewById(R.id.appcat);
        // The activity must be started with extras; EditApplicationFragment supplies "name" and
        // "cat".
        name = getIntent().getExtras().getString("name");
		category = getIntent().getExtras().getString("cat");
		
		List<String> list = new ArrayList<String>();
		if(mydb == null)
			mydb = new DBHelper(this);
		// Column 11 of the app row replaces the category from the extra, and the last row wins if
		// there are several. With no row the extra's value is kept.
		Cursor cur = mydb.getAppData(name);
		if(cur.getCount() > 0)
		{
			if(cur.moveToFirst()) {
				do {
					category = cur.getString(11);
				} while(cur.moveToNext());
			}
		}
		cur.close();
		// Column 0 of each row is a category name, and i counts rows, so selected is a list
		// position. Example: categories A, B, C with app category "b" gives selected = 1.
		cur = mydb.getCat();
		int i = 0;
		int selected = 0;
		if(cur.getCount() > 0)
		{
			if(cur.moveToFirst())
			{
				do
				{
					// The match ignores case. If no category matches, selected stays 0, so the
					// first spinner entry is selected.
					if(cur.getString(0).equalsIgnoreCase(category))
						selected = i;
					list.add(cur.getString(0));
					i++;
				} while(cur.moveToNext());
			}
		}
		cur.close();
		ArrayAdapter<String> catAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cat.setAdapter(catAdapter);
		cat.setSelection(selected);
		SharedPreferences pref = getSharedPreferences("aiocapppref", MODE_PRIVATE);

		Button updateapp = (Button)findViewById(R.id.updateapp);
		updateapp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both checks show the same toast; text made only of spaces passes both.
				if(appUrl.getText() == null) {
					Toast.makeText(EditAppActivity.this, "Please provide link.", Toast.LENGTH_LONG).show();
				} else if("".equalsIgnoreCase(appUrl.getText().toString())) {
					Toast.makeText(EditAppActivity.this, "Please provide link.", Toast.LENGTH_LONG).show();
				} else  if(new ConnectionDetector(EditAppActivity.this).isConnectingToInternet()) {
					// The task reads these fields rather than the views, so they are copied here
					// on the UI thread before it starts.
					link = appUrl.getText().toString();
					category = cat.getSelectedItem().toString();
					new ValidateLinkTask().execute("");
				} else {
					Toast.makeText(EditAppActivity.this, "Please check your internet connectivity, So that link get validated.", Toast.LENGTH_LONG).show();
				}
			}
	
		});
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if(pref != null) {
			String flag = pref.getString("flag", "N");
			if(flag != null)
				flag.equalsIgnoreCase("Y");
		}
		try {
			if(mydb == null)
				mydb = new DBHelper(this);
			// Column 1 fills the name label and column 2 the link field; with several rows the
			// last one is shown.
			Cursor cur2 = mydb.getAppData(name);
			if(cur2.getCount() > 0)
			{
				if(cur2.moveToFirst()) {
					do {
						appName.setText(cur2.getString(1));
						appUrl.setText(cur2.getString(2));
					} while(cur2.moveToNext());
				}
			}
			cur2.close();
		}
		catch (Exception e)
		{
			throw e;
		}
		finally {
			// The helper is closed and set to null, so ValidateLinkTask opens a fresh one before
			// updating.
			if(mydb != null) {
				mydb.close();
				mydb = null;
			}
		}
	}

	/**
	 * A new instance is created per click, since an AsyncTask runs only once. Each instance owns
	 * its own HandlerThread, and its Boolean result tells onPostExecute whether to close the
	 * screen.
	 */
	private class ValidateLinkTask extends AsyncTask<String, Void, Boolean>
    {
    	boolean internet = false;
        UIHandler uiHandler;
        HandlerThread uiThread = new HandlerThread("UIHandler");
        
        protected void onPreExecute()
        {
            // The dialog is reused across clicks; onStop sets it to null, so a later click builds
            // a new one.
            if(dialog == null)
                dialog = new ProgressDialog(EditAppActivity.this);
            dialog.setMessage("Validating Link....");
            dialog.setCancelable(false);
            dialog.show();
        }
        
        protected Boolean doInBackground(String... urls)
        {
            try {
	            // start() must come before getLooper(), which waits until the thread's looper
	            // exists.
	            uiThread.start();
	            uiHandler = new UIHandler(uiThread.getLooper());
            	// prepend a scheme only when none is given
            	if(!link.startsWith("http://") && !link.startsWith("https://"))
            		link = "http://" + link;
                if(!isConnected(link)) {
	                handleUIRequest("Link is not accessible or Invalid. Please check.");
	                return false;
                } else {
                	if(mydb == null)
                		mydb = new DBHelper(EditAppActivity.this);
                	// Writes the prefixed link and the spinner's category for this name, then
                	// closes and nulls the helper as onCreate does.
                	mydb.updateUrl(name, link,category);
                	mydb.close();
                	mydb = null;
		            handleUIRequest("Application Link Updated Successfully");
		            return true;
                } 
            } catch (Exception e) {
                
            }
            return false;
        }
        
        protected void handleUIRequest(String msg)
        {
            // The text travels in obj, and the handler on uiThread turns it into a toast.
            Message message = uiHandler.obtainMessage(UIHandler.DISPLAY_UI_TOAST);
            message.obj = msg;
            uiHandler.sendMessage(message);
        }
        
        protected void onPostExecute(Boolean result)
        {
            if(dialog != null && dialog.isShowing())
                dialog.dismiss();
            // Only a successful update closes the screen; after a failed probe the user stays to
            // correct the link.
            if(result)
            	finish();
        }
    }
    /**
     * Only DISPLAY_UI_TOAST is acted on; a message with any other what value does nothing. Toasts
     * use the application context.
     */
    private final class UIHandler extends Handler
    {

        public static final int DISPLAY_UI_TOAST = 0;
        public static final int DISPLAY_UI_DIALOG = 1;    
    
        public UIHandler(Looper looper)
        {
            super(looper);
        }
    
        public void handleMessage(Message msg)
        {
            if(msg.what == DISPLAY_UI_TOAST)
                Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_LONG).show();
        }
    }
    
	/**
	 * Returns true only for 200, 301 or 302, after following redirects; any IOException gives
	 * false instead of propagating. Example: a 404 response gives false. A permissive thread
	 * policy is set first so StrictMode does not reject the network call on the calling thread.
	 */
	public boolean isConnected(String url) throws IOException {
		try {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setInstanceFollowRedirects(true);
			connection.connect();
			int responseCode = connection.getResponseCode();
			connection.disconnect();
			return (responseCode == HttpURLConnection.HTTP_OK) || (responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
					|| (responseCode == HttpURLConnection.HTTP_MOVED_PERM);
		} catch (IOException e) {
		}
		return false;
	}
	
	/**
	 * Dismissing here keeps the dialog from outliving the visible window; clearing the field makes
	 * the next task create a fresh one.
	 */
	protected void onStop() {
		super.onStop();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}


	public void finish() {
		super.finish();
	}

}
