/*
 * Offers two network checks for a given context. isConnectingToInternet asks the system whether
 * any known network is in the CONNECTED state, without sending traffic. isConnected makes a real
 * HTTP GET to the given address and judges the response code.
 */
package com.jalnotia.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionDetector {
 
    private Context _context;
 
    public ConnectionDetector(Context context){
        this._context = context;
    }
    /**
    * Check for Wifi or Mobile data connectivity
    * @return Boolean
    */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = 
             (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
          // Returns true at the first connected network of any type; with no connectivity service
          // or no networks, it returns false.
          if (connectivity != null) 
          {
              NetworkInfo[] info = connectivity.getAllNetworkInfo();
              if (info != null) 
                  for (int i = 0; i < info.length; i++) 
                      if (info[i].getState() == NetworkInfo.State.CONNECTED)
                      {
                          return true;
                      }
 
          }
          return false;
    }
    /**
     * str must be a full URL; a malformed one throws MalformedURLException, which is an
     * IOException and so reaches the caller.
     */
    public boolean isConnected(String str) throws IOException {

        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            HttpURLConnection con = (HttpURLConnection) new URL(str).openConnection();
            con.setInstanceFollowRedirects(true);
            con.setRequestMethod("GET");
            con.connect();
            con.setReadTimeout(5000);
            int responseCode = con.getResponseCode();
            con.disconnect();
            // Only 200 and 302 count as reachable, and any other code gives false; failures to
            // connect or read throw IOException to the caller instead.
            return (responseCode == HttpURLConnection.HTTP_OK||responseCode==HttpURLConnection.HTTP_MOVED_TEMP);

        } catch (IOException e) {throw e;}
    }
}
