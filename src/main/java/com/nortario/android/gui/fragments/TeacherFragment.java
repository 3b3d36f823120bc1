/*
 * Pager page that shows a teacher's name and intro. newInstance stores the teacher as a JSON
 * string in the arguments. onCreateView parses that string back into a Teacher with the app's Gson
 * instance and fills two text views from it.
 */
package com.nortario.android.gui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortario.android.R;
import com.nortario.android.model.Teacher;
import com.nortario.android.util.GsonUtil;

/**
 * Page of the course info pager that shows the teacher, handed over as JSON.
 */
public class TeacherFragment extends Fragment {

    private static final String ARG_TEACHER = "teacher";

    public static TeacherFragment newInstance(String teacherJson) {
        TeacherFragment fragment = new TeacherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEACHER, teacherJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher, container, false);
        // The stored string must be JSON for a teacher object, because its name and intro are read
        // straight off the parsed result.
        Teacher teacher = GsonUtil.getGsonObject().fromJson(getArguments().getString(ARG_TEACHER), Teacher.class);
        ((TextView) view.findViewById(R.id.textView_teacher_name)).setText(teacher.getName());
        ((TextView) view.findViewById(R.id.textView_teacher_intro)).setText(teacher.getIntro());
        return view;
    }
}
