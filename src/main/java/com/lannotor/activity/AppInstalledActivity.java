/*
 * Screen that lists apps in groups for adding. onCreate sets up a RecyclerView with a divider and
 * a GroupedAppAdapter, builds the presenter with this activity as its view, and asks it to load
 * apps. The presenter then drives the screen through showLoading and showApps. A tap on an app row
 * is passed back to presenter.onAppSelected.
 */
package com.lannotor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.lannotor.adapter.GroupedAppAdapter;
import com.lannotor.adapter.ListDividerDecoration;
import com.lannotor.artifact.R;
import com.lannotor.base.BaseActivity;
import com.lannotor.contract.AppInstalledContract.AppInstalledPresenter;
import com.lannotor.contract.AppInstalledContract.AppInstalledView;
import com.lannotor.model.AppGroup;
import com.lannotor.model.AppModel;
import com.lannotor.presenter.AppInstalledPresenterImpl;

import java.util.List;

public class AppInstalledActivity extends BaseActivity implements AppInstalledView {

    private AppInstalledPresenter presenter;
    private GroupedAppAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_app);
        setupActionBar(getSupportActionBar());
        loadingBar = this.findViewById(R.id.pb_loading_app);
        recyclerView = this.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 竖向列表
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        // The listener reads the presenter field at click time, so creating the adapter before the
        // presenter is assigned below works.
        adapter = new GroupedAppAdapter(this, new GroupedAppAdapter.OnAppSelectListener() {
            @Override
            public void onAppSelected(AppModel model) {
                presenter.onAppSelected(model);
            }
        });
        recyclerView.setAdapter(adapter);
        // Comes after the views and the adapter are set up, because showLoading and showApps,
        // which the presenter calls back, use them.
        presenter = new AppInstalledPresenterImpl(this, this);
        presenter.loadApps();
    }

    @Override
    public void setPresenter(AppInstalledPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showApps(List<AppGroup> groups) {
        // Fills the adapter first, then swaps the progress bar for the list.
        adapter.setGroups(groups);
        loadingBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in setupActionBar closes this screen rather than navigating to a
        // parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupActionBar(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.add_app);
        }
    }
}
