/*
 * Builds a two-page pager, with contacts at index 0 and favourites at index 1, plus two tab
 * headers whose indicators mark the selected page. Tapping a header moves the pager and swaps
 * which indicator is visible. Page swipes go to a TabPageChangeListener that is given this
 * fragment. refreshTab lets one page make the other reload, but only while a details pane is on
 * screen.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvalio.mobiledialer.monster.monster.R;

import java.util.ArrayList;

public class PhoneBookFragment extends Fragment implements
		View.OnClickListener, TabRefreshListener {
	private ViewPager viewPager;
	private PhoneBookPagerAdapter pagerAdapter;
	private ContactsListFragment contactsFragment;
	private FavouritesFragment favouritesFragment;
	View rootView;
	private LinearLayout contactsTab, favouritesTab;
	View contactsIndicator, favouritesIndicator;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		rootView = inflater.inflate(R.layout.phonebook_main,container,false);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

		// Page order matters: onClick and refreshTab reach contacts by index 0 and favourites by
		// index 1.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		contactsFragment = new ContactsListFragment();
		favouritesFragment = new FavouritesFragment();
		
		fragments.add(contactsFragment);
		fragments.add(favouritesFragment);

		pagerAdapter = new PhoneBookPagerAdapter(this, fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

		contactsIndicator = rootView.findViewById(R.id.contacts_indicator);
		favouritesIndicator = rootView.findViewById(R.id.favourites_indicator);
		// The starting indicators match setCurrentItem(0). INVISIBLE hides the favourites
		// indicator but keeps its layout space, so the headers do not shift when the indicators
		// swap.
		contactsIndicator.setVisibility(View.VISIBLE);
		favouritesIndicator.setVisibility(View.INVISIBLE);
		
		contactsTab = (LinearLayout) rootView.findViewById(R.id.contacts);
		favouritesTab = (LinearLayout) rootView.findViewById(R.id.favourites);
		contactsTab.setOnClickListener(this);
		favouritesTab.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void refreshTab(int tabNo) {
		// Nothing is refreshed unless the activity shows a details fragment next to the list.
		boolean dualPane = getActivity().getSupportFragmentManager().findFragmentById
				(R.id.showdetails_fragment) != null;
		if (dualPane) {
			// tabNo 1 reloads the favourites page at index 1 and tabNo 2 reloads the contacts page
			// at index 0; any other value is ignored.
			if (tabNo == 1) {
				Log.d("Jdoe", "From Contact View");
				FavouritesFragment favouritesPage = (FavouritesFragment) pagerAdapter.instantiateItem(viewPager, 1);
				favouritesPage.refreshFavourites();
			} else if (tabNo == 2) {
				Log.d("Jdoe", "From Show Fav");
				ContactsListFragment contactsPage = (ContactsListFragment) pagerAdapter.instantiateItem(viewPager, 0);
				contactsPage.refreshContacts();
			}
		}
	}

	@Override
	public void onClick(View view) {
		int tabId =  view.getId();
		Log.v("Tab id", ""+tabId);
		// Views with any other id fall to the default branch and leave the pager and indicators
		// unchanged.
		switch (tabId) {
			case R.id.contacts:
				contactsIndicator.setVisibility(View.VISIBLE);
				favouritesIndicator.setVisibility(View.INVISIBLE);
				viewPager.setCurrentItem(0);
				break;
			case R.id.favourites:
				contactsIndicator.setVisibility(View.INVISIBLE);
				favouritesIndicator.setVisibility(View.VISIBLE);
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
        }
	}	
}
