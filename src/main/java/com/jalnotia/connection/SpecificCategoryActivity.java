/*
 * Reuses FavActivity's screen and overrides two hooks so that both the favourites shown and the
 * add screen opened follow the "category" extra of the starting intent.
 */
package com.jalnotia.connection;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

/**
 * The favourite apps of the "category" extra, shown the way FavActivity shows the favourites.
 */
public class SpecificCategoryActivity extends FavActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(getIntent().getStringExtra("category"));
	}

	@Override
	Cursor getFavData(DBHelper db) {
		// The extra is read from the intent on each call, not kept in a field.
		return db.getFavCateAppData(getIntent().getStringExtra("category"));
	}

	@Override
	Intent getAddFavIntent() {
		Intent intent = new Intent(this, AddFavCatActivity.class);
		intent.putExtra("category", getIntent().getStringExtra("category"));
		return intent;
	}
}
