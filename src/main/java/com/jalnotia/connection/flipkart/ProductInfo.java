/*
 * Write-only holder for one product: every field is set through its setter and none is read back
 * in this class; both prices are doubles, and inStock stays false until set.
 */
package com.jalnotia.connection.flipkart;

/**
 * One product of a product listing, filled by JSONDataParserOfferAPI.getProductList.
 */
public class ProductInfo {

	private String id;
	private String title;
	private String description;
	private double mrp;
	private double sellingPrice;
	private String productUrl;
	private boolean inStock;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMrp(double mrp) {
		this.mrp = mrp;
	}

	public void setSellingPrice(double sellingPrice) {
		this.sellingPrice = sellingPrice;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public void setInStock(boolean inStock) {
		this.inStock = inStock;
	}
}
