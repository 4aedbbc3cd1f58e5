/*
 * Tab fragment listing every chat conversation from EaseImServiceImpl as two-line rows: the
 * conversation id with its unread count, and the last message text. refresh rebuilds the rows when
 * the view is created and whenever the fragment is shown again, and an empty hint appears when
 * there are no rows. Tapping a row opens ChatActivity for that conversation, using the list kept
 * from the last refresh so that positions match rows.
 */
package com.cyberia.tourDidi.chat.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.chat.im.EaseImServiceImpl;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat tab: one row per conversation with its user, unread count and last message. A row
 * opens the chat with that user.
 */
public class ChatConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View emptyView;
    /**
     * Same order as the adapter's rows; refresh replaces both together, so a clicked position maps
     * to the right conversation.
     */
    private List<EMConversation> conversations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_conversation_list, container, false);
        ActionBar actionBar = (ActionBar) view.findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.chat_title);
        listView = (ListView) view.findViewById(R.id.lv_conversations);
        emptyView = view.findViewById(R.id.empty_hint_view);
        listView.setOnItemClickListener(this);
        refresh();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Reloads the rows from the chat service. Before the view exists there is nothing to fill.
     */
    public void refresh() {
        if (listView == null) {
            return;
        }
        conversations = EaseImServiceImpl.getInstance().getConversations();
        List<Map<String, String>> rows = new ArrayList<>();
        for (EMConversation conversation : conversations) {
            Map<String, String> row = new HashMap<>();
            int unread = conversation.getUnreadMsgCount();
            // The unread count is appended only when it is above zero: id u1 with 3 unread shows
            // "u1 (3)", and with 0 just "u1".
            row.put("user", unread > 0
                    ? conversation.conversationId() + " (" + unread + ")" : conversation.conversationId());
            EMMessage last = conversation.getLastMessage();
            // A conversation with no last message shows an empty second line; otherwise the body
            // is read as text.
            row.put("text", last == null ? "" : ((EMTextMessageBody) last.getBody()).getMessage());
            rows.add(row);
        }
        listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"user", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The hint is set in the same pass that fills the list, so it always matches the current
        // rows.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String username = conversations.get(position).conversationId();
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("im_username", username);
        // No nickname is known here, so the id is passed as both extras and ChatActivity titles
        // the page with it.
        intent.putExtra("im_nickname", username);
        startActivity(intent);
    }
}
