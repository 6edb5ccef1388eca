package com.elvalio.itelmobiledialer.phonebook;

/**
 * Reloads the other page after a favourite changed: 1 refreshes the favourites page, 2 the
 * contacts page.
 */
public interface TabRefreshListener {
	void refreshTab(int tabNo);
}
