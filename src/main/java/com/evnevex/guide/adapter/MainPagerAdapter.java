/*
 * Supplies the main screen's pages to a ViewPager from a fragment list. The list starts empty and
 * is replaced through setFragments. The constructor registers this adapter with MainTabNavigator
 * and calls initFragments on it. The adapter also keeps separate references to single fragments,
 * reached through its getters and setters.
 */
package com.evnevex.guide.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.util.MainTabNavigator;

import com.evnevex.guide.fragment.DataCenterFragment;
import com.evnevex.guide.fragment.MineFragment;
import com.evnevex.guide.fragment.NIMSessionListFragment;
import com.evnevex.guide.fragment.StoreFragment;
import com.evnevex.guide.fragment.TravelFragment;
import com.evnevex.guide.fragment.WorkBenchFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Raw ArrayList. After setFragments it is the caller's list, held by reference, so getCount
     * and getItem follow that list.
     */
    List<Fragment> fragments = new ArrayList();
    private WorkBenchFragment workBenchFragment;
    private TravelFragment travelFragment;
    private StoreFragment storeFragment;
    private NIMSessionListFragment nimSessionListFragment;
    private MineFragment mineFragment;
    private DataCenterFragment dataCenterFragment;

    private Context context;

    public MainPagerAdapter(FragmentManager manager, Context context) {
        super(manager);
        // Assigned before the navigator call, so getContext already returns it if initFragments
        // reads it.
        this.context = context;
        MainTabNavigator.getInstance().self().setAdapter(this).initFragments();
    }

    @Override
    public Fragment getItem(int i) {
        // Index i comes straight from the pager and must be below getCount, or get throws.
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public Context getContext() {
        return context;
    }

    public WorkBenchFragment getWorkBenchFragment() {
        return workBenchFragment;
    }

    public void setWorkBenchFragment(WorkBenchFragment workBenchFragment) {
        this.workBenchFragment = workBenchFragment;
    }

    public TravelFragment getTravelFragment() {
        // Returns the first TravelFragment in the page list. Only when the list holds none does it
        // fall back to the travelFragment field.
        for (Fragment fragment : fragments) {
            if (fragment instanceof TravelFragment) {
                return (TravelFragment) fragment;
            }
        }
        return travelFragment;
    }

    public void setStoreFragment(StoreFragment storeFragment) {
        this.storeFragment = storeFragment;
    }

    public void setNimSessionListFragment(NIMSessionListFragment nimSessionListFragment) {
        this.nimSessionListFragment = nimSessionListFragment;
    }

    public NIMSessionListFragment getNimSessionListFragment() {
        return nimSessionListFragment;
    }

    public MineFragment getMineFragment() {
        return mineFragment;
    }

    public void setMineFragment(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }
}
