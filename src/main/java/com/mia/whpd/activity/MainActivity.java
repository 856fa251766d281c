/*
 * Radio buttons in a RadioGroup drive a fragment array indexed like TAB_IDS. A check change
 * recolours every button and calls showTab for the checked one. showTab hides every other fragment
 * already created, then either adds the tab's fragment on first use or shows the existing one, all
 * in one transaction. Afterwards it records the current index.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mia.whpd.R;
import com.mia.whpd.fragment.TabEventFragment;
import com.mia.whpd.fragment.TabHomeFragment;
import com.mia.whpd.fragment.TabMapFragment;
import com.mia.whpd.fragment.TabUserFragment;
import com.mia.whpd.fragment.TabVenueFragment;
import com.mia.whpd.utils.UIHelper;

/**
 * Launcher: hosts the five tabs. Each tab fragment is created the first time it is shown and then
 * only hidden and shown again, so no fragment is made visible before its view exists. Results of
 * activities a tab starts reach it through FragmentActivity.onActivityResult, which is not
 * overridden here.
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private static final String KEY_TAB = "tab";

	private static final int[] TAB_IDS = { R.id.tab_main_home, R.id.tab_main_event, R.id.tab_main_venue,
			R.id.tab_main_map, R.id.tab_main_user };

	/**
	 * Slot i holds the fragment for TAB_IDS[i] once created; null means that tab was never shown.
	 */
	private Fragment[] mFragments = new Fragment[TAB_IDS.length];
	/**
	 * Starts at -1 so the first showTab call never returns early.
	 */
	private int mCurrentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		UIHelper.setWindowStatusBarColor(this, getResources().getColor(R.color.app_theme_blue));
		setContentView(R.layout.activity_main);

		RadioGroup tabGroup = (RadioGroup) findViewById(R.id.group_main_tab);
		// The listener is set before the home button is checked, so that check fires
		// onCheckedChanged and shows the home tab at start.
		tabGroup.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(TAB_IDS[0])).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			RadioButton tabButton = (RadioButton) findViewById(TAB_IDS[i]);
			if (TAB_IDS[i] == checkedId) {
				tabButton.setTextColor(getResources().getColor(R.color.tab_text_selected_color));
				showTab(i);
			} else {
				tabButton.setTextColor(getResources().getColor(R.color.tab_text_unselected_color));
			}
		}
	}

	private void showTab(int index) {
		// Reselecting the tab that is already shown skips the transaction.
		if (index == mCurrentTab && mFragments[index] != null) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mFragments.length; i++) {
			if (i != index && mFragments[i] != null) {
				ft.hide(mFragments[i]);
			}
		}
		if (mFragments[index] == null) {
			mFragments[index] = createTab(index);
			// The tag is "tab" plus the index, e.g. "tab3" for the map tab.
			ft.add(R.id.layout_main_content, mFragments[index], KEY_TAB + index);
		} else {
			ft.show(mFragments[index]);
		}
		ft.commit();
		mCurrentTab = index;
	}

	/**
	 * Indexes follow TAB_IDS; 0 and any index outside 1 to 4 give the home tab.
	 */
	private Fragment createTab(int index) {
		switch (index) {
		case 1:
			return new TabEventFragment();
		case 2:
			return new TabVenueFragment();
		case 3:
			return new TabMapFragment();
		case 4:
			return new TabUserFragment();
		default:
			return new TabHomeFragment();
		}
	}
}
