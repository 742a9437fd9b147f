package com.evnevex.guide.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the older fragments: a Fragment that takes its views' clicks.
 * (xUtils 3 binds only private @Event methods, so those fragments name theirs onViewClick.)
 */
public class BasicFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
