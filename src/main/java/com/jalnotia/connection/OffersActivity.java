/*
 * Fetches the offers on an AsyncTask started from onCreate, then fills the ListView with one text
 * row per offer and maps each tapped position back to that offer's link. A failed fetch leaves the
 * list empty and shows the exception's message.
 */
package com.jalnotia.connection;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.jalnotia.connection.flipkart.AffiliateAPIException;
import com.jalnotia.connection.flipkart.JSONDataParserOfferAPI;
import com.jalnotia.connection.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the live offers of the affiliate offers API. Tapping an offer opens its link.
 */
public class OffersActivity extends AppCompatActivity {

	ListView offersList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offers);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		offersList = (ListView) findViewById(R.id.offersList);
		new FetchOffers().execute();
	}

	/**
	 * Reads the offers off the main thread. An AffiliateAPIException's message is shown as a toast.
	 */
	private class FetchOffers extends AsyncTask<Void, Void, List<OffersModel>> {

		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
		 * the UI thread; null means the fetch succeeded.
		 */
		String error;

		@Override
		protected List<OffersModel> doInBackground(Void... params) {
			try {
				return new JSONDataParserOfferAPI(AppConstants.fkAffId, AppConstants.key).initializeProductDirectory();
			} catch (AffiliateAPIException e) {
				error = e.getMessage();
				// An empty list still reaches onPostExecute, so the adapter is set with no rows.
				return new ArrayList<OffersModel>();
			}
		}

		@Override
		protected void onPostExecute(final List<OffersModel> offers) {
			if (error != null) {
				Toast.makeText(OffersActivity.this, error, Toast.LENGTH_LONG).show();
			}
			List<String> rows = new ArrayList<String>();
			for (OffersModel offer : offers) {
				// Each row is three lines; the last gains " - ends" and the end date only when one
				// is present.
				rows.add(offer.getTitle() + "\n" + offer.getDescription() + "\n" + offer.getCategory()
						+ (offer.getEndDate() != null ? " - ends " + offer.getEndDate() : ""));
			}
			offersList.setAdapter(new ArrayAdapter<String>(OffersActivity.this,
					android.R.layout.simple_list_item_1, rows));
			offersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rows were built in list order, so the tapped position indexes the same offer
					// in the captured list.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offers.get(position).getOfferLink())));
				}
			});
		}
	}
}
