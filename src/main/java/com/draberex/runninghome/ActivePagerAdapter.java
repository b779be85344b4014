/*
 * Supplies the pages of ActiveActivity's ViewPager, mapping positions 0, 1 and 2 to a nearby, a
 * join and a launch fragment. Each of those three is created on first request and cached on the
 * activity, so later getItem calls reuse the same instance. The page count and every page title
 * come from the titles array, so its length decides which positions get requested.
 */
package com.draberex.runninghome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ActivePagerAdapter extends FragmentPagerAdapter {
    public ActivePagerAdapter(final ActiveActivity activity,
                              FragmentManager fm, String[] titles) {
        super(fm);
        this.activity = activity;
        this.titles = titles;
    }

    final ActiveActivity activity;
    /**
     * Titles given at construction; more than three entries send positions 3 and up to the default
     * branch of getItem.
     */
    String[] titles;

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Each cached case checks the activity field first, so the fragment survives repeated
        // getItem calls and the activity can still reach it.
        switch (position) {
            case 0:
                if (activity.nearByFragment == null) {
                    activity.nearByFragment = new NearByActiveFragment();
                }
                fragment = activity.nearByFragment;
                break;
            case 1:
                if (activity.joinFragment == null) {
                    activity.joinFragment = new JoinActiveFragment();
                }
                fragment = activity.joinFragment;
                break;

            case 2:
                if (activity.launchFragment == null) {
                    activity.launchFragment = new LaunchActiveFragment();
                }
                fragment = activity.launchFragment;
                break;

            // Any other position gets a fresh NearByActiveFragment that is not cached, e.g.
            // position 3 when four titles were given.
            default:
                fragment = new NearByActiveFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no bounds check, so position must stay below titles.length, the count getCount
        // reports.
        return titles[position];
    }

}
