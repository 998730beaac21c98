/*
 * Page-navigation contract; its fields are implicitly static final constants, so implementers
 * cannot change them.
 */
package com.daltelin;

public interface InterfacePager {
	int itemsByPage = 0;
	int totalPages = 0;
	int thisPage = 0;
	String desc = "";

	public void setTotalPages(int p);
	public void passPage();
	public boolean hasNextPage();
	public int getThisPage();

	public void changeLimit(int l);

	public String getPageString();
}
