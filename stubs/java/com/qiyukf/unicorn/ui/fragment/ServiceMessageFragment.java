/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves. The
 * Qiyu service can't be had here: this plain stand-in is the chat screen's fragment, showing an
 * empty page.
 */
package com.qiyukf.unicorn.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class ServiceMessageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Returns whether the fragment used the back press itself; it has nothing to close, so false. */
    public boolean onBackPressed() {
        return false;
    }
}
