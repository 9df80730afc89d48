package com.fenrario.happyhours.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tormetra.android.di.Injector;

import dagger.ObjectGraph;

public abstract class BaseFragment extends Fragment implements Injector {
    protected Injector mInjector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Injected here, not in onAttach or onCreate: a restored fragment is created during the
        // activity's super.onCreate, before the activity has built the graph this one extends.
        // Subclasses use their dependencies only after calling this.
        injectDependencies();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public <T> T inject(T object) {
        return mInjector.inject(object);
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return mInjector.getObjectGraph();
    }

    protected abstract void injectDependencies();

    protected abstract int getContentView();
}
