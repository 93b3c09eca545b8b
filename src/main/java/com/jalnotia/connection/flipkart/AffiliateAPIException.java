/*
 * Checked exception carrying a message about a failed affiliate API call.
 */
package com.jalnotia.connection.flipkart;

public class AffiliateAPIException extends Exception {
	AffiliateAPIException(String string) {
		super(string);
	}

}
