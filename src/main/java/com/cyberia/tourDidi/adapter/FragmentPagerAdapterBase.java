/*
 * Base pager adapter for framework fragments; subclasses only supply getItem. instantiateItem and
 * destroyItem queue attach, add and detach steps in one shared transaction. finishUpdate commits
 * and runs that transaction once the pager ends its batch of changes.
 */
package com.cyberia.tourDidi.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages that are fragments of android.app: each page's fragment is made once by getItem, kept in
 * the fragment manager under a tag of the pager's id and the position, and detached when the pager
 * drops the page.
 */
public abstract class FragmentPagerAdapterBase extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Open between the first instantiate or destroy call and the next finishUpdate; null
     * otherwise.
     */
    private FragmentTransaction transaction;

    public FragmentPagerAdapterBase(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the page at position. */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // E.g. a pager with id 5 gives position 2 the tag "android:switcher:5:2", which lets a
        // later call find the same fragment again.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager, so instantiateItem can attach it again
        // instead of calling getItem.
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            // Running pending transactions right away gives the fragments their views before
            // isViewFromObject compares them.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
