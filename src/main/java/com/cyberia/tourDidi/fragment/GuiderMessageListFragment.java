/*
 * Shows a paged list of messages in a pull-to-refresh recycler view and lets the user open or
 * delete one. Loading goes through a PagedDataLoader whose callbacks, onDataLoaded and
 * onDataError, switch between the loading, list and reload views. showMessages appends each page
 * to the messages list that the adapter is bound to, and clears it when a response starts at
 * offset 0. reloadAll resets that state and must run after initViews, because it changes the views
 * initViews looks up. Deleting asks for confirmation, posts the chosen row's id to the server and
 * removes the row only when the server answers.
 */
package com.cyberia.tourDidi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.activity.GuiderMessageDetailActivity;
import com.cyberia.tourDidi.adapter.MessageAdapter;
import com.cyberia.tourDidi.app.AppContext;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.app.ShareManager;
import com.cyberia.tourDidi.data.DataLoader;
import com.cyberia.tourDidi.data.PagedDataLoader;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.HomeBanner;
import com.cyberia.tourDidi.model.Message;
import com.cyberia.tourDidi.model.Scenic;
import com.cyberia.tourDidi.model.Tag;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ConfirmDialog2;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class GuiderMessageListFragment extends BaseFragment implements
        View.OnClickListener, DataLoader.DataCallback<Message.MessageListResponse> {
    /**
     * Parcelable holder for a message id; describeContents returns 0 because the object carries no
     * special contents such as file descriptors.
     */
    public class MessageObj implements Parcelable {
        String id;
        MessageObj(String id){
            this.id=id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    private final String className = getClass().getName();
    private ViewGroup rootView;
    private final int pageSize = 4;
    private int pageLimit = 10;
    private View emptyHintView;
    private ActionBar actionBar;
    private View loadingView;
    private View reloadView;
    /**
     * 0 means normal display and 1 means edit mode; onClick toggles between the two and passes the
     * value to the adapter.
     */
    private int editMode = 0;
    private PullToRefreshRecyclerView pullToRefreshView;
    /**
     * Null until the first loadMessages and again after each reloadAll; loadMessages creates it
     * when it is null.
     */
    PagedDataLoader<Message.MessageListResponse> dataLoader;
    /**
     * Backing list that setDataItems hands to messageAdapter; showMessages appends to it, and the
     * delete paths remove from it.
     */
    private ArrayList<Message> messages = new ArrayList<Message>();
    private static final int REQUEST_MESSAGE_DETAIL = 456;
    /**
     * Row picked by the last select tap, or -1 when none; deleteMessage reads it when the dialog
     * is confirmed and again when the server answers.
     */
    private int selectedPosition = -1;
    /**
     * Receives each message that deleteMessage removes after a server answer, and each selected
     * message that collectSelected visits.
     */
    private ArrayList<Message> deletedMessages = new ArrayList<Message>();
    private Scenic scenic;
    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    /**
     * Page name passed to MobclickAgent in onResume and onPause, so the page is timed between
     * those two calls.
     */
    private String umengPageName = "20-xiaoxibiao";
    private Request<HomeBanner.BannerResponse> bannerRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with ShareManager.onEnd in onDestroy.
        ShareManager.getInstance().onStart(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.guide_list_fragment, container, false);
        // initViews must come first: reloadAll and loadMessages change the views it finds, and
        // would throw on null fields otherwise.
        initViews();
        reloadAll();
        // Starts the first load; the city string is not passed on, so the request goes to the list
        // URL whatever string is given.
        loadMessages("北京");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(umengPageName);
    }

    @Override
    public void onPause() {
        com.umeng.analytics.MobclickAgent.onPageEnd(umengPageName);
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Resets the list state and cancels pending requests.
     */
    final void reloadAll() {
        // Turns pull gestures off while loading; showMessages turns them on again.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        // Dropping the loader makes the next loadMessages create a new one, so paging state starts
        // over, and the messages collected so far no longer count.
        dataLoader = null;
        messages.clear();
        // Volley drops every queued request tagged with requestTag, so a late answer from the old
        // load cannot reach the callbacks; delete requests use fragmentTag and are not cancelled
        // here.
        RequestManager.getInstance().getQueue().cancelAll(requestTag);
    }

    private void initViews() {
        initActionBar();
        initRecyclerView();
        initPullToRefresh();

        emptyHintView = rootView.findViewById(R.id.empty_hint_view);
        loadingView = rootView.findViewById(R.id.loading_progress);
        reloadView = rootView.findViewById(R.id.reload_view);
        // A tap on the reload view goes through onClick, which reloads from the first page.
        reloadView.setOnClickListener(this);
    }

    private void initPullToRefresh() {
        pullToRefreshView = (PullToRefreshRecyclerView)rootView.findViewById(R.id.pulltorefresh_twowayview);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A fresh loader starts again from the first page.
                reloadAll();
                loadMessages("");

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Unlike pull-down, this skips reloadAll, so the current loader and the collected
                // messages are kept and showMessages appends the response.
                loadMessages(pageLimit + "");
            }
        });


    }

    private void initRecyclerView() {

        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerview);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        messageAdapter = new MessageAdapter(getActivity());
        // Taps on an item's sub-views are routed to onItemSubViewClick together with the adapter
        // position.
        ItemClickSupport.addTo(recyclerView).setOnItemSubViewClickListener(
                new ItemClickSupport.OnItemSubViewClickListener() {
                    @Override
                    public void onSubViewClick(ViewGroup parent, View view, int position) {
                        onItemSubViewClick(view, position);
                    }
                });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(messageAdapter);
    }

    private void initActionBar() {
        actionBar = (ActionBar) rootView.findViewById(R.id.action_bar);
        actionBar.setBackgroundResource(R.drawable.fg_top_shadow);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(GuiderMessageListFragment.this);
        actionBar.showLeftButton(true);
        actionBar.getRightTextView().setTextSize(16);
        actionBar.getRightTextView().setText(getResources().getString(R.string.edit));
        actionBar.getRightTextView().setOnClickListener(GuiderMessageListFragment.this);
        actionBar.getTitleView().setTextColor(getActivity().getResources().getColor(R.color.black));
        actionBar.setTitle(getResources().getString(R.string.me_item_message));
    }

    /**
     * Shows the errors view.
     */
    private void showReloadView() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        reloadView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading view, creates the loader if it is null, and asks it to load with type 1;
     * the result arrives in onDataLoaded or onDataError. The city argument does not affect the
     * request.
     */
    private void loadMessages(String city) {
        Logger.debug("-------", "loadNearScenics--");
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (dataLoader == null) {
            dataLoader = new PagedDataLoader<Message.MessageListResponse>(
                    requestTag, Message.MessageListResponse.class);
            String url = ServerAPI.MessageApi.LIST;
            dataLoader.setUrl(url);
            dataLoader.setCacheEnabled(false);
        }
        dataLoader.load(this, 1);
    }

    @Override
    public void onDataLoaded(Message.MessageListResponse data, int type) {
        // Ends the pull animation, whichever gesture started the load, before the list is redrawn.
        pullToRefreshView.onRefreshComplete();
        showMessages(data);
    }

    @Override
    public void onDataError(int type, VolleyError volleyError) {
        // On failure the list is hidden and the reload view offered, so a tap can retry from the
        // first page.
        pullToRefreshView.onRefreshComplete();
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        reloadView.setVisibility(View.VISIBLE);
        ErrorHandler.handle(getActivity(), volleyError);
    }

    /**
     * 显示消息内容
     */
    private void showMessages(Message.MessageListResponse data) {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);

        // For example, a first response with an empty list and no messages yet shows the hint,
        // while an empty later page after ten collected rows leaves it hidden.
        boolean isEmpty = false;
        // The empty hint appears only if this response has no rows (or the loader reports no more
        // pages) and nothing was collected, neither before nor in this response.
        if (data == null || data.list == null
                || data.list.size() < 1
                || (dataLoader != null && !dataLoader.getPagination().hasMore())) {
            if (messages.isEmpty() && (data == null || data.list == null || data.list.isEmpty())) {
                isEmpty = true;
            }
        }
        emptyHintView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        if (data != null) {
            // Offset 0 marks a first page, so earlier rows are dropped; a page with a higher
            // offset is appended instead. The adapter's items are set to null before the list is
            // cleared and bound again below.
            if (data.pagination != null && data.pagination.offset == 0) {
                messageAdapter.setDataItems(null);
                messages.clear();
            }
            // The adapter is bound to messages, so the rows added there are shown once.
            messageAdapter.setDataItems(messages);
            if (data.list != null) {
                messages.addAll(data.list);
            }
            messageAdapter.notifyDataSetChanged();
        }
    }

    private void onItemSubViewClick(View view, int position) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // A view without a Message tag is ignored.
        Message message = (Message) view.getTag();
        if (message == null) {
            Logger.debug("NULL mScenic");
            return;
        }

        switch (view.getId()) {
            case R.id.item_message:
                Intent detailIntent = new Intent();
                detailIntent.setClass(getActivity(), GuiderMessageDetailActivity.class);
                detailIntent.putExtra("extra_message", message);
                // REQUEST_MESSAGE_DETAIL lets onActivityResult recognise this result and reload
                // the list.
                startActivityForResult(detailIntent, REQUEST_MESSAGE_DETAIL);

                break;
            case R.id.is_select:
                showDeleteDialog();
                // Setting the position after show is enough: deleteMessage runs only on a later
                // confirm tap, and by then selectedPosition holds this row.
                selectedPosition = position;

                break;
            default:
                break;
        }
    }

    /**
     * Removes every message whose select flag is set, and steps the index back after each removal
     * so that the element shifted into slot i is checked too. For example, with [A*, B*, C] the
     * loop removes A at 0, goes back to 0, removes B, goes back to 0 and keeps C. The adapter is
     * then bound again and fully refreshed.
     */
    public void deleteSelected() {
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (message.getSelect()) {
                messages.remove(i);
                i = i - 1;
            }
        }
        messageAdapter.setDataItems(null);
        messageAdapter.setDataItems(messages);
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Adds each selected message to deletedMessages and tells the adapter that the row at that
     * index was removed.
     */
    public void collectSelected() {
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (message.getSelect()) {
                messageAdapter.notifyItemRemoved(i);
                deletedMessages.add(message);
            }

        }

    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.action_bar_left:
	                getActivity().finish();
            	break;
            case R.id.action_bar_right_text:
                // The right text toggles edit mode: 0 becomes 1 and shows the finish label, and 1
                // returns to 0 with the edit label. The full refresh lets every row redraw for the
                // new mode.
                if (editMode == 0) {
                    editMode = 1;
                    messageAdapter.setEditMode(editMode);
                    actionBar.getRightTextView().setText(getResources().getString(R.string.finish));
                    messageAdapter.notifyDataSetChanged();
                } else if (editMode == 1) {
                    editMode = 0;
                    messageAdapter.setEditMode(editMode);
                    actionBar.getRightTextView().setText(getResources().getString(R.string.edit));
                    messageAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.reload_view:
                // Returns to the loading state, cancels requests and loads the first page again.
                reloadAll();
                loadMessages("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        ShareManager.getInstance().onEnd();
        super.onDestroy();
    }

    /**
     * Builds a cancelable confirm dialog in which only confirm acts, by calling deleteMessage;
     * cancel and a touch outside just close it.
     */
    private void showDeleteDialog() {
        final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
        dialog.setTitle(R.string.delete_message_title);
        dialog.getDialog().setCancelable(true);
        dialog.getDialog().setCanceledOnTouchOutside(true);
        dialog.setMessage(R.string.delete_message);
        dialog.setOnCustomViewListener(new ConfirmDialog2.OnCustomViewListener() {
            @Override
            public void onCreate(View contentView) {

            }

            @Override
            public void onConfrim() {
                deleteMessage();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Marks the row at selectedPosition as selected and sends a delete request for its id; the row
     * leaves the list only after the server answers. The bounds check skips the request when no
     * row was chosen or the list has since shrunk.
     */
    final void deleteMessage() {
        showProgressDialog();
        if (selectedPosition != -1 && selectedPosition < messages.size()) {
            String id = messages.get(selectedPosition).id + "";
            messages.get(selectedPosition).setSelect(true);
            MessageObj messageObj = new MessageObj(id);
            Gson gson = new Gson();
            String json = gson.toJson(messageObj);
            String url = ServerAPI.MessageApi.DELETE;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", id);

            Response.Listener<Tag> responseListener = new Response.Listener<Tag>() {
                @Override
                public void onResponse(Tag response) {
                    dismissProgressDialog();
                    // The adapter is bound to messages, so removing the row there removes it from
                    // the list shown.
                    messageAdapter.setDataItems(messages);
                    // The row to remove is the one at selectedPosition when the answer arrives,
                    // and notifyItemRemoved animates only that row instead of redrawing the list.
                    deletedMessages.add(messages.get(selectedPosition));
                    messages.remove(selectedPosition);
                    messageAdapter.notifyItemRemoved(selectedPosition);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressDialog();
                    // On error the row stays in the list, and the error is reported through the
                    // application context.
                    ErrorHandler.handle(AppContext.getInstance(), error);
                }
            };
            // Tagged with fragmentTag rather than requestTag, so the cancelAll in reloadAll does
            // not stop it.
            RequestManager.getInstance().request(url, Tag.class, responseListener, errorListener, false,
                    map, fragmentTag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the detail screen reloads the list from the first page; other
        // results leave the list as it is.
        if (requestCode == REQUEST_MESSAGE_DETAIL && resultCode == Activity.RESULT_OK) {
            reloadAll();
            loadMessages("");
        }
    }
}
