/*
 * Stand-in for the support library's support-v13 FragmentStatePagerAdapter
 * (android.support.v13.app): a ViewPager adapter whose pages are framework fragments, each made by
 * getItem when its page is needed and removed when it is not, keeping its saved state for its
 * return.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<Fragment.SavedState> mSavedStates = new ArrayList<>();
    private FragmentTransaction mTransaction;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mFragments.size() > position && mFragments.get(position) != null) {
            return mFragments.get(position);
        }
        Fragment fragment = getItem(position);
        if (mSavedStates.size() > position && mSavedStates.get(position) != null) {
            // New pages are added without setMenuVisibility(false) or setUserVisibleHint(false),
            // which the library adapter calls on each new fragment.
            fragment.setInitialSavedState(mSavedStates.get(position));
        }
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        mFragments.set(position, fragment);
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        while (mSavedStates.size() <= position) {
            mSavedStates.add(null);
        }
        // The states are kept only in this object, unlike the library adapter, whose saveState and
        // restoreState carry them across its recreation.
        mSavedStates.set(position, fragment.isAdded()
                ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        mFragments.set(position, null);
        transaction().remove(fragment);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mTransaction != null) {
            mTransaction.commitNowAllowingStateLoss();
            mTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        return mTransaction;
    }
}
