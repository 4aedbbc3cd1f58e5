/*
 * Screen for one chat: the partner's user name and nickname come from intent extras, and the
 * conversation shows as plain "sender：text" lines in a ListView. showMessages rebuilds the whole
 * list from EaseImServiceImpl on creation and after every send, and marks the conversation read.
 * The back button and the send button share one click handler.
 */
package com.cyberia.tourDidi.chat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.activity.GuideBaseActivity;
import com.cyberia.tourDidi.chat.im.EaseImServiceImpl;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with one user (extras im_username, im_nickname, there_user_avatar): the messages so far and
 * a box to send text.
 */
public class ChatActivity extends GuideBaseActivity implements View.OnClickListener {

    /**
     * The chat partner's id, used both to fetch the conversation and to tell their messages from
     * the user's own.
     */
    private String username;
    private String nickname;
    private ListView messageList;
    private EditText inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        username = getIntent().getStringExtra("im_username");
        nickname = getIntent().getStringExtra("im_nickname");

        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        // Falls back to the user name when the nickname extra is missing or empty.
        actionBar.setTitle(TextUtils.isEmpty(nickname) ? username : nickname);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        messageList = (ListView) findViewById(R.id.lv_messages);
        inputView = (EditText) findViewById(R.id.et_message);
        findViewById(R.id.btn_send).setOnClickListener(this);
        showMessages();
    }

    /** Lists the conversation and marks it read. */
    private void showMessages() {
        EMConversation conversation = EaseImServiceImpl.getInstance().getConversation(username);
        // Marking the conversation read before listing means that opening this page clears its
        // unread count on the conversation list.
        conversation.markAllMessagesAsRead();
        List<String> lines = new ArrayList<>();
        for (EMMessage message : conversation.getAllMessages()) {
            // A partner message gets their nickname, or their user name if there is none; any
            // other message gets the chat_me label. With nickname N, a partner's "hi" reads
            // "N：hi".
            String sender = username.equals(message.getFrom())
                    ? (TextUtils.isEmpty(nickname) ? username : nickname) : getString(R.string.chat_me);
            // Every message body is read as text.
            lines.add(sender + "：" + ((EMTextMessageBody) message.getBody()).getMessage());
        }
        messageList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        // Scrolls to the newest line.
        messageList.setSelection(lines.size() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.btn_send:
                // The text is trimmed, so whitespace-only input sends nothing and the box keeps
                // its text.
                String text = inputView.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    EaseImServiceImpl.getInstance().sendText(username, text);
                    inputView.setText("");
                    // Rebuilds the whole list from the conversation after the send call.
                    showMessages();
                }
                break;
        }
    }
}
