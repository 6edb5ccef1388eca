package com.elvalio.itelmobiledialer.phonebook;


// SKELETON: to be written for real.
public interface TabRefreshListener {
	void refreshTab(int tabNo);
}
