/*
 * Shows a paged list of comments for a guider or a route, with pull-to-refresh, an empty hint and
 * an add-comment action. onCreateView builds the views, resets them to the loading state with
 * reload and sends the first request with loadComments. A PagedDataLoader fetches
 * CommentListResponse pages and calls back onDataLoaded or onDataError. showComments merges each
 * page into both the comments field and the adapter, and switches between the empty hint, the list
 * and the progress view. Pull-to-refresh gestures and item taps arrive through
 * CommentListRefreshListener and CommentItemClickListener, which call the package-private reload,
 * loadComments and click handlers.
 */
package com.cyberia.tourDidi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.umeng.analytics.MobclickAgent;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.activity.GuiderAddCommentActivityGuide;
import com.cyberia.tourDidi.adapter.CommentAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.app.ShareManager;
import com.cyberia.tourDidi.data.DataLoader.DataCallback;
import com.cyberia.tourDidi.data.PagedDataLoader;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.GuiderComment;
import com.cyberia.tourDidi.model.GuiderComment.CommentListResponse;
import com.cyberia.tourDidi.model.Scenic;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class GuiderCommentListFragment extends BaseFragment implements View.OnClickListener, DataCallback<CommentListResponse> {
    private final String logTag = getClass().getName();
    private ActionBar actionBar;
    private ViewGroup rootView;

    private PullToRefreshRecyclerView pullToRefreshView;
    private RecyclerView recyclerView;
    private CommentAdapter adapter;
    private View loadingView;
    private View reloadView;

    private Scenic scenic;

    /**
     * Null until loadComments first runs, and null again after each reload. While it exists, it
     * keeps the URL, guest flag and page size it was built with.
     */
    private PagedDataLoader<CommentListResponse> dataLoader;

    private final int startPage = 1;
    /**
     * Request code for the add-comment screen. onActivityResult reloads the list only when this
     * code comes back with RESULT_OK.
     */
    private static final int REQUEST_ADD_COMMENT = 1;
    private int pageSize = 10;

    private View emptyHintView;// 没有数据时，显示的页面

    /**
     * Stays -1 until onAttach runs. Bundle.getInt gives 0 for a missing key, so -1 survives only
     * if the argument itself was -1, and that value selects the route comment URL.
     */
    private int guiderId = -1;
    private int routeId = -1;
    /**
     * Holds the comments from every loaded page and is only ever appended to. Its emptiness tells
     * showComments whether any comment has arrived yet.
     */
    private ArrayList<GuiderComment> comments = new ArrayList<GuiderComment>();
    /**
     * CommentListRefreshListener sets this to true after a pull-up load. While it is true, a null
     * response in onDataLoaded shows the no-more-data toast.
     */
    boolean loadingMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShareManager.getInstance().onStart(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.guide_comment_list_fragment, container, false);

        // initViews must run first, because reload and loadComments use the refresh view, list,
        // progress view and reload view that it looks up.
        initViews();
        reload();
        loadComments();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(logTag);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(logTag);

        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments must not be null here, and a missing key yields 0, not -1.
        guiderId = getArguments().getInt("extra_guider_id");
        routeId = getArguments().getInt("extra_route_id");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Returns the screen to the loading state. Only pull-from-end is allowed, and the list is
     * hidden behind the progress view. The loader is dropped so the next loadComments starts
     * fresh. This method does not start a load itself; its callers do.
     */
    final void reload() {
        pullToRefreshView.setMode(Mode.PULL_FROM_END);

        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);

        dataLoader = null;

        // Cancels the requests queued under requestTag, so Volley does not deliver responses meant
        // for the dropped loader.
        RequestManager.getInstance().getQueue().cancelAll(requestTag);
    }

    private void initViews() {
        initActionBar();
        initRecyclerView();
        initRefresh();

        emptyHintView = rootView.findViewById(R.id.empty_hint_view);
        loadingView = rootView.findViewById(R.id.loading_progress);
        reloadView = rootView.findViewById(R.id.reload_view);
        reloadView.setOnClickListener(this);
    }

    private void initRefresh() {
        pullToRefreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.pulltorefresh_twowayview);
        pullToRefreshView.setOnRefreshListener(new CommentListRefreshListener(this));
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentAdapter(getActivity());
        ItemClickSupport.addTo(recyclerView).setOnItemSubViewClickListener(new CommentItemClickListener(this));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }

    private void initActionBar() {
        actionBar = (ActionBar) rootView.findViewById(R.id.action_bar);
        actionBar.setBackgroundResource(R.drawable.fg_top_shadow);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);

        actionBar.getLeftButton().setOnClickListener(this);

        actionBar.getTitleView().setTextColor(getActivity().getResources().getColor(R.color.black));
        actionBar.setTitle(getResources().getString(R.string.comment_list));
        actionBar.setTitleVisible(true);
        actionBar.setRightTextVisible(true);
        actionBar.getRightTextView().setText(R.string.add_comment);
        // The back button and this text both send their taps to onClick, which either finishes the
        // activity or opens the add-comment screen.
        actionBar.getRightTextView().setOnClickListener(this);
    }

    final void loadComments() {
        // Example: guiderId 5 gives the guider comment URL for 5, while guiderId -1 with routeId 8
        // gives the route comment URL for 8. The URL only takes effect when a new loader is built
        // below.
        final String url = (guiderId == -1 ? ServerAPI.Guider.getRouteCommentListUrl(routeId) : ServerAPI.Guider.getGuiderCommentListUrl(guiderId));

        if (dataLoader == null) {
            dataLoader = new PagedDataLoader<CommentListResponse>(requestTag, CommentListResponse.class);
            dataLoader.setUrl(url);
            dataLoader.setAsGuest(false);
            dataLoader.setPageSize(pageSize);
        }
        dataLoader.load(this, startPage);
    }

    @Override
    public void onDataLoaded(CommentListResponse response, int page) {

        // A null response changes no views; only the pull-up case gives the user any feedback.
        if (null == response) {
            if (loadingMore) {
                // 上拉刷新
                ToastUtil.show(getActivity(), getResources().getString(R.string.no_more_data));
            }
        } else {
            showComments(response);

            // An empty page shows the empty hint only while the list holds no comments.
            if (adapter.getItemCount() > 0) {
                emptyHintView.setVisibility(View.GONE);
                pullToRefreshView.setVisibility(View.VISIBLE);
                reloadView.setVisibility(View.GONE);
            } else {
                emptyHintView.setVisibility(View.VISIBLE);
                pullToRefreshView.setVisibility(View.GONE);
                reloadView.setVisibility(View.GONE);
            }
        }

        // This runs on every outcome, as it does in onDataError.
        pullToRefreshView.onRefreshComplete();
    }

    @Override
    public void onDataError(int type, VolleyError error) {
        // Ends the refresh gesture and swaps the progress view for the list; the reload view is
        // left as it was.
        pullToRefreshView.onRefreshComplete();
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        ErrorHandler.handle(getActivity(), error);
    }

    private void showComments(CommentListResponse commentListResponse) {

        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The empty hint appears when the response or its list is missing, or the loader reports
        // no more pages, and no comment is stored yet. For example, an empty first page with
        // hasMore false shows it.
        if ((commentListResponse == null || commentListResponse.list == null || ((dataLoader != null) && !dataLoader.getPagination().hasMore())) && comments.isEmpty()) {
            emptyHintView.setVisibility(View.VISIBLE);
        }

        if (commentListResponse != null) {

            // This check runs before the current page is added, so the hint is hidden only when
            // earlier pages already brought comments.
            if (!comments.isEmpty()) {
                emptyHintView.setVisibility(View.GONE);
            }
            // Offset 0 marks a first page, so the adapter is cleared and this page replaces the
            // old rows instead of following them.
            if (commentListResponse.pagination != null && commentListResponse.pagination.offset == 0) {
                adapter.setDataItems(null);
            }
            comments.addAll(commentListResponse.list);
            adapter.appendDataItems(commentListResponse.list);
            adapter.notifyDataSetChanged();
        }
    }

    void handleScenicClick(View clickedView) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        // The tag must be a Scenic or the cast throws; a missing tag is only logged.
        scenic = (Scenic) clickedView.getTag();
        if (scenic == null) {
            Logger.info("NULL mScenic");
            return;
        }

        // The switch has only a default branch, so the tap ends here once the tag is stored in
        // scenic.
        switch (clickedView.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View clickedView) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (clickedView.getId()) {
            case R.id.action_bar_left:
                getActivity().finish();
                break;
            case R.id.reload_view:
                // reload does not start a load by itself, so loadComments has to follow it.
                reload();
                loadComments();
                break;
            case R.id.action_bar_right_text:
                Intent intent = new Intent(getActivity(), GuiderAddCommentActivityGuide.class);
                intent.putExtra("extra_guider_id", guiderId).putExtra("extra_route_id", routeId);
                startActivityForResult(intent, REQUEST_ADD_COMMENT);
                break;
            default:

        }
    }

    /**
     * CommentItemClickListener sends taps at position 0 here; the body is empty, so those taps
     * have no effect.
     */
    void handleFirstItemClick(View clickedView) {

    }

    @Override
    public void onDestroy() {
        ShareManager.getInstance().onEnd();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_COMMENT:
                    // Uses the same reset-then-load pair as the reload view, so the list is
                    // fetched again from its first page.
                    reload();
                    loadComments();
                    break;
                default:
                    break;
            }
        }
    }
}
