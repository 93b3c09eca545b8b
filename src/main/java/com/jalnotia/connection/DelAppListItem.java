/*
 * Holds one listed added application: the name and selected flag come from the constructor, while
 * the category stays null until setCategory is called.
 */
package com.jalnotia.connection;

/**
 * One row of EditApplicationFragment's list of added applications.
 */
public class DelAppListItem {

	private String name;
	private String category;
	private boolean selected;

	public DelAppListItem(String name, boolean selected) {
		this.name = name;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
