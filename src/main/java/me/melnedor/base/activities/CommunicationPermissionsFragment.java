/*
 * Shows a ViewPager2 of consent pages whose page count depends on the location module flag, with
 * tab dots as the only position indicator. Swiping is turned off, so the only way forward is
 * PermissionsPagerAdapter.onDecision, which each page calls with the user's answer. onDecision
 * stores the answer in the default SharedPreferences under a key chosen by the current page, then
 * moves to the next page. On the last page it shows a loading dialog and starts the user request
 * through the user module. The adapter also acts as the view of a MainNavigationPresenter, whose
 * error callbacks show dialogs on the hosting activity.
 */
package me.melnedor.base.activities;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.adapters.PermissionsFragment;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.ResumableLifecycle;
import me.melnedor.base.presenters.MainNavigationPresenter;
import me.melnedor.base.presenters.UserPrefsSubscriber;

/**Pages through the communication and location consents, one page per consent.
 */
public class CommunicationPermissionsFragment extends Fragment
{
	public PermissionsPagerAdapter pagerAdapter;
	public ViewPager2 pager;
	public TabLayout tabDots;
	/**
	 * Static, so the value written in onCreateView is shared by every instance and is what
	 * getItemCount returns; 2 means the power page plus the location page.
	 */
	public static int pageCount = 2;

	/**
	 * Creates the fragment through a Bundle so the email survives when the framework recreates the
	 * fragment; it is stored under "user_email".
	 */
	public static CommunicationPermissionsFragment newInstance(String userEmail) {
		Bundle args = new Bundle();
		args.putString("user_email", userEmail);

		CommunicationPermissionsFragment fragment = new CommunicationPermissionsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_communcation_location_permissions, container, false);
		// When the modules_location resource is false, only page 0 (power consent) is shown,
		// because getItemCount then reports 1.
		boolean showLocationPermission = getResources().getBoolean(R.bool.modules_location);
		if (!showLocationPermission) {
			pageCount = 1;
		}
		pager = view.findViewById(R.id.pager);

		tabDots = view.findViewById(R.id.tabDots);

		pagerAdapter = new PermissionsPagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		// With swiping disabled, the current item changes only in onDecision, so the page index it
		// reads always matches the consent the user just answered.
		pager.setUserInputEnabled(false);
		// The tabs only show the page dots, so they need no configuration.
		new TabLayoutMediator(tabDots, pager, true, new TabLayoutMediator.TabConfigurationStrategy() {
			@Override
			public void onConfigureTab(TabLayout.Tab tab, int position) {

			}
		}).attach();

		return view;
	}

	/**
	 * Supplies the consent pages and receives each page's decision. It also acts as the
	 * presenter's view, so the error methods below are what the presenter calls.
	 */
	public class PermissionsPagerAdapter extends FragmentStateAdapter implements ResumableLifecycle, PermissionsFragment.PermissionListener
	{
		public MainNavigationPresenter presenter;
		public CommunicationPermissionsFragment fragment = CommunicationPermissionsFragment.this;

		/**
		 * Lets code that holds this adapter only as presenter.view reach the fragment and its
		 * activity.
		 */
		private CommunicationPermissionsFragment outerFragment() {
			return fragment;
		}

		public PermissionsPagerAdapter(Fragment fragment)
		{
			super(fragment);
			// The presenter keeps this adapter as its view; onDecision later casts presenter.view
			// back to this type.
			presenter = new MainNavigationPresenter(this);
		}

		@Override
		public Fragment createFragment(int position) {
			switch (position) {
				case 0:
					return PermissionsFragment.newInstance(PermissionsPagerAdapter.this, R.drawable.permission_power, R.string.power_consent_info, R.string.power_consent_info_link);
				case 1:
					return PermissionsFragment.newInstance(PermissionsPagerAdapter.this, R.drawable.permission_location, R.string.location_consent_info, R.string.location_consent_info_link);
			}
			// Reached only for positions other than 0 and 1, which getItemCount (at most 2) should
			// never request.
			throw new IllegalArgumentException(String.format("fragment for position %d isn't defined in %s.", position, this.getClass().getSimpleName()));
		}

		@Override
		public int getItemCount() {
			return pageCount;
		}

		@Override
		public void showUnexpectedError() {
			DialogUtils.showTitledMessage(getActivity(), R.string.error_dialog_title, R.string.unexpected_error);
		}

		@Override
		public void showClientError() {
			DialogUtils.showTitledMessage(getActivity(), R.string.error_dialog_title, R.string.client_error);
		}

		/**
		 * Uses the application context rather than the activity, so the SharedPreferences writes
		 * in onDecision don't hold the activity.
		 */
		public Context getContext() {
			return getActivity().getApplicationContext();
		}

		@Override
		public void showDuplicatedError()
		{
		}

		@Override
		public void onDecision(boolean consent) {
			// The page that was answered is read from the pager's current item before the pager
			// moves on, so the consent is saved under that page's key.
			switch (pager.getCurrentItem()) {
				case 0:
					PreferenceManager.getDefaultSharedPreferences(getContext())
							.edit()
							.putBoolean("accepted_receiving_emails_from_third_parties", consent)
							.apply();
					break;
				case 1:
					// One answer on the location page sets both the offers and the analysis
					// location permissions to the same value.
					PreferenceManager.getDefaultSharedPreferences(getContext())
							.edit()
							.putBoolean("location_for_offers_permission", consent)
							.apply();
					PreferenceManager.getDefaultSharedPreferences(getContext())
							.edit()
							.putBoolean("location_for_analysis_permission", consent)
							.apply();
					break;
			}
			// Example with pageCount 2: an answer on page 0 gives 0+1≠2, so the pager slides to
			// page 1; an answer on page 1 gives 2==2, so the user request starts. With pageCount
			// 1, the first answer finishes at once.
			if (pager.getCurrentItem() + 1 == pageCount) {
				// The loading dialog is shown before runUser so it covers the request;
				// UserPrefsSubscriber gets both the presenter and its view to report back.
				DialogUtils.showLoadingDialog(((PermissionsPagerAdapter) presenter.view).outerFragment().getActivity());
				ActivaPlayer.component.userModule.runUser(false, new UserPrefsSubscriber(presenter, presenter.view));
			} else {
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
			}
		}
	}
}
