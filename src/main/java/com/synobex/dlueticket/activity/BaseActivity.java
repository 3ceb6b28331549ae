/*
 * Builds each subclass screen in one fixed sequence. It inflates the subclass layout, binds its
 * annotated views, installs the layout's toolbar as the action bar with the subclass title, then
 * calls initViews, setListeners, loadData and showUnits in that order. Subclasses depend on this
 * order, because listeners and loads use objects that initViews creates.
 */
package com.synobex.dlueticket.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.synobex.dlueticket.R;

/**
 * Base activity that inflates the layout, binds the views and sets up the toolbar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar toolbar;

    protected abstract void loadData();
    protected abstract void setListeners();
    protected abstract void initViews();
    protected abstract int getLayoutId();
    protected abstract String getTitleText();
    protected abstract void showUnits();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // This runs after setSupportActionBar, so the title lands on the layout's toolbar.
        getSupportActionBar().setTitle(getTitleText());

        // initViews comes first because setListeners and loadData may start work that uses the
        // views and helpers it creates.
        initViews();
        setListeners();
        loadData();
        showUnits();
    }

    @Override protected void onStart() {
        super.onStart();
    }

}
