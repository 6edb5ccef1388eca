package com.elvalio.itelmobiledialer.dialer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.elvalio.itelmobiledialer.ims.ImsContainerActivity;
import com.elvalio.itelmobiledialer.phonebook.PhoneBookContainerActivity;
import com.elvalio.mobiledialer.monster.monster.R;

/**
 * The launcher: a tab host with the phone book and the messages screen. Each tab's activity gets
 * this activity as its parent.
 */
public class RootActivity extends TabActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("phonebook").setIndicator(getString(R.string.tab_phonebook))
                .setContent(new Intent(this, PhoneBookContainerActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("messages").setIndicator(getString(R.string.tab_messages))
                .setContent(new Intent(this, ImsContainerActivity.class)));
    }

    /**
     * Called by a tab's activity for a back press it does not handle itself: back at the root
     * leaves the app.
     */
    public void handleBackPress()
    {
        finish();
    }
}
