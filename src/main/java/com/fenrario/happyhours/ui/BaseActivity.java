/*
 * Abstract activity that sets up dependency injection, inflates the subclass layout, binds the
 * toolbar and installs it as the support action bar. Its Injector methods delegate to mInjector,
 * which subclasses create in injectDependencies.
 */
package com.fenrario.happyhours.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenrario.happyhours.R;
import com.tormetra.android.di.Injector;

import dagger.ObjectGraph;

public abstract class BaseActivity extends AppCompatActivity implements Injector {
    protected Injector mInjector;

    @InjectView(R.id.action_bar)
    Toolbar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first because inject and getObjectGraph dereference mInjector, so it has to be
        // set before subclasses call them.
        injectDependencies();

        setContentView(getContentView());
        ButterKnife.inject(this);

        setSupportActionBar(mActionBar);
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
