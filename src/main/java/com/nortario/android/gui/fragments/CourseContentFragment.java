/*
 * Pager page that shows one intro text. newInstance stores the text in the fragment's arguments,
 * and onCreateView inflates the layout and puts that text into its intro view.
 */
package com.nortario.android.gui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortario.android.R;

/**
 * Page of the course info pager that shows the course's intro.
 */
public class CourseContentFragment extends Fragment {

    private static final String ARG_INTRO = "intro";

    public static CourseContentFragment newInstance(String intro) {
        CourseContentFragment fragment = new CourseContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_INTRO, intro);
        // The platform restores arguments when it recreates a fragment, so the intro survives
        // rotation without being passed to a constructor.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_content, container, false);
        ((TextView) view.findViewById(R.id.textView_intro)).setText(getArguments().getString(ARG_INTRO));
        return view;
    }
}
