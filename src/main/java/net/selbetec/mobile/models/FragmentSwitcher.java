/*
 * Replaces the fragment in one container view and remembers the current fragment, tag and title.
 * switchFragment commits a replace transaction, sets the action bar title when an action bar was
 * given, records the three values and then notifies the optional callback. The shorter
 * constructors pass null for the action bar and callback, and setCallback can add or swap the
 * callback later.
 */
package net.selbetec.mobile.models;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

public class FragmentSwitcher {

    private FragmentManager mFragMan;
    private int mFragContainerResId;

    private ActionBar mActionBar;
    private FragmentSwitcherCallback mCallback;

    private String mCurrFragTag;
    private String mCurrFragTitle;
    private Fragment mCurrFragment;


    public FragmentSwitcher(final FragmentManager fragMan, final int fragContainerResId)
    {
        this(fragMan, fragContainerResId, null, null);
    }


    public FragmentSwitcher(final FragmentManager fragMan, final int fragContainerResId,
            final ActionBar actionBar)
    {
        this(fragMan, fragContainerResId, actionBar, null);
    }


    public FragmentSwitcher(final FragmentManager fragMan, final int fragContainerResId,
                            final ActionBar actionBar, final FragmentSwitcherCallback onFragmentChanged)
    {
        mFragMan = fragMan;
        mFragContainerResId = fragContainerResId;
        mActionBar = actionBar;
        mCallback = onFragmentChanged;
    }


    public void setCallback(final FragmentSwitcherCallback onFragmentChanged)
    {
        mCallback = onFragmentChanged;
    }


    public String getCurrFragmentTag()
    {
        return mCurrFragTag;
    }


    public String getCurrFragmentTitle()
    {
        return mCurrFragTitle;
    }


    public Fragment getCurrFragment()
    {
        return mCurrFragment;
    }


    /**
     * False until the first switchFragment call, since nothing else sets mCurrFragment.
     */
    public boolean hasFragment()
    {
        return (mCurrFragment != null);
    }


    public void switchFragment(final String tag, final String title, final Fragment frag)
    {
        // commit schedules the transaction instead of running it at once, so the new fragment may
        // not be attached yet when the fields are updated and the callback runs.
        final FragmentTransaction fragmentTransaction = mFragMan.beginTransaction();
        fragmentTransaction.replace(mFragContainerResId, frag, tag);
        fragmentTransaction.commit();

        if (mActionBar != null)
            mActionBar.setTitle(title);

        mCurrFragTag = tag;
        mCurrFragTitle = title;
        mCurrFragment = frag;

        // The fields are already updated here, so the getters called from inside the callback
        // return the new fragment, tag and title.
        if (mCallback != null)
            mCallback.onFragmentSwitched(tag, title, frag);
    }


    public interface FragmentSwitcherCallback
    {
        public void onFragmentSwitched(final String tag, final String title, final Fragment frag);
    }
}
