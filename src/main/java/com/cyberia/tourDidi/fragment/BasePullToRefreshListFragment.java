/*
 * onCreateView inflates the shared layout, then calls the subclass hooks in a fixed order: city,
 * action bar, list, pull behaviour and first page. showView switches among the four state views,
 * and a tap on the reload view goes to onReloadClick.
 */
package com.cyberia.tourDidi.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

/**
 * Base of the pull-to-refresh list fragments: an action bar over a list with loading, empty and
 * reload views, one of which shows at a time. Subclasses fill in the hooks.
 */
public abstract class BasePullToRefreshListFragment extends Fragment implements View.OnClickListener {

    /** The four states of the list area. */
    public enum ShowView {
        /**
         * After showView, exactly one of these views is visible.
         */
        LOADING_VIEW, PULL_VIEW, EMPTY_VIEW, RELOAD_VIEW
    }

    /**
     * Set in onAttach, which runs before onCreateView, so the hooks called from onCreateView can
     * use it.
     */
    protected Activity mActivity;
    /** Tag of this fragment's requests and loaders. */
    protected String mContext = getClass().getName();
    protected ActionBar mActionBar;
    protected PullToRefreshRecyclerView mPullView;
    private View loadingView;
    private View emptyView;
    private View reloadView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_to_refresh_list, container, false);
        mActionBar = (ActionBar) view.findViewById(R.id.action_bar);
        mPullView = (PullToRefreshRecyclerView) view.findViewById(R.id.pulltorefresh_twowayview);
        loadingView = view.findViewById(R.id.loading_progress);
        emptyView = view.findViewById(R.id.empty_hint_view);
        reloadView = view.findViewById(R.id.reload_view);
        // Only the reload view is wired here; taps on any other view are left to the subclass.
        reloadView.setOnClickListener(this);

        // The city is known before the action bar shows it.
        loadCity();
        setupActionBar(mActionBar);
        setupRecyclerView(mPullView.getRefreshableView());
        setupPullToRefresh(mPullView);
        // Called last, after the hooks have set up the list and the pull view, so the first
        // results have somewhere to go.
        loadFirstPage();
        return view;
    }

    /** Shows the given state and hides the other three. */
    protected void showView(ShowView which) {
        // Each view is visible only when it matches the requested state.
        loadingView.setVisibility(which == ShowView.LOADING_VIEW ? View.VISIBLE : View.GONE);
        mPullView.setVisibility(which == ShowView.PULL_VIEW ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(which == ShowView.EMPTY_VIEW ? View.VISIBLE : View.GONE);
        reloadView.setVisibility(which == ShowView.RELOAD_VIEW ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the reload view is handled, so a subclass that overrides onClick must call super to
        // keep reload working.
        if (v.getId() == R.id.reload_view) {
            onReloadClick(v);
        }
    }

    protected abstract void loadCity();

    /**
     * Called once, from onCreateView; later pages and refreshes go through the pull handling the
     * subclass sets up.
     */
    protected abstract void loadFirstPage();

    protected abstract void setupPullToRefresh(PullToRefreshRecyclerView view);

    protected abstract void setupRecyclerView(RecyclerView view);

    protected abstract void setupActionBar(ActionBar bar);

    protected abstract void onReloadClick(View v);
}
