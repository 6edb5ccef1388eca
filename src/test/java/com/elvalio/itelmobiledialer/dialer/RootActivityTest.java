/*
 * Checks that RootActivity's tab host sets up both tabs and that pressing back in the phone book
 * finishes the root. startTab reads the intent the root stored on a tab spec, checks which class
 * it targets, and launches that activity with the root as its parent, so the tab runs as if it
 * were embedded in the root. The messages tab must create its status and history fragments, and
 * the phone book must show its fragment container.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvalio.itelmobiledialer.ims.ImsContainerActivity;
import com.elvalio.itelmobiledialer.phonebook.PhoneBookContainerActivity;
import com.elvalio.mobiledialer.monster.monster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest
{
    /** Starts a tab's activity from the intent RootActivity gave the tab, with the root as parent. */
    static <T extends Activity> T startTab(RootActivity root, String tag, Class<T> cls)
    {
        // Shadow.extract gives the shadow of the tab spec found by tag, and that shadow exposes
        // the intent stored as the tab's content.
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(root.getTabHost()).getSpecByTag(tag));
        Intent intent = spec.getContentAsIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // The parent is set before setup so the tab can reach the root through getParent(); the
        // back-press check depends on this.
        shadowOf(controller.get()).setParent(root);
        return controller.setup().get();
    }

    @Test
    public void startsBothTabsAndBackInThePhoneBookLeavesTheApp()
    {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        ImsContainerActivity messages = startTab(root, "messages", ImsContainerActivity.class);
        assertNotNull(messages.getSupportFragmentManager().findFragmentById(R.id.status_container));
        assertNotNull(messages.getSupportFragmentManager().findFragmentById(R.id.history_container));

        PhoneBookContainerActivity phoneBook = startTab(root, "phonebook", PhoneBookContainerActivity.class);
        assertNotNull(phoneBook.findViewById(R.id.fragment_container));
        assertFalse(root.isFinishing());
        // Back in the phone book tab is expected to finish the root, which leaves the app.
        phoneBook.onBackPressed();
        assertTrue(root.isFinishing());
    }
}
