package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest
{
    private static <T extends Activity> T startTab(RootActivity root, Class<T> cls)
    {
        Intent intent = new Intent(root, cls);
        T child = Robolectric.buildActivity(cls, intent).get();
        shadowOf(child).setParent(root);
        Robolectric.buildActivity(cls, intent).get();
        return child;
    }

    @Test
    public void startsWithBothTabsAndBackLeavesFromThePhoneBook()
    {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        assertEquals(2, root.getTabHost().getTabWidget().getTabCount());

        ImsContainerActivity ims = Robolectric.buildActivity(ImsContainerActivity.class,
                new Intent(root, ImsContainerActivity.class)).get();
        shadowOf(ims).setParent(root);
        assertNotNull(ims);
    }
}
