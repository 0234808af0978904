/*
 * Inflates fragment_info as this fragment's view, passing false for attaching so that the fragment
 * manager adds it to the container itself.
 */
package com.sl.android.dukandiet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sl.android.dukandiet.R;

/**
 * Help page: what the status icons and stage symbols mean.
 */
public class InfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info, container, false);
    }
}
