/*
 * Plain holder for one offer's text fields, each null until its setter runs. OffersActivity reads
 * the title, description, category, end date and link, and leaves the ending text off a row whose
 * end date is null.
 */
package com.jalnotia.connection;

/**
 * One offer of the affiliate offers feed, filled by JSONDataParserOfferAPI and listed by
 * OffersActivity.
 */
public class OffersModel {

	private String endDate;
	private String category;
	private String offerLink;
	private String title;
	private String description;
	private String imageLink;

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getOfferLink() {
		return offerLink;
	}

	public void setOfferLink(String offerLink) {
		this.offerLink = offerLink;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
}
