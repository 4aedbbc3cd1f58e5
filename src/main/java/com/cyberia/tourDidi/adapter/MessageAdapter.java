/*
 * RecyclerView adapter over the Message items in mDataItems. Binding fills the title, time and
 * content and sets each row's checkbox from the message's getSelect flag. Edit mode only decides
 * whether that box is visible. The row and the box then go to attachClickListener.
 */
package com.cyberia.tourDidi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kuloud.android.widget.recyclerview.AppendableAdapter;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.Message;

/**
 * The guide's messages: title, time and content. In edit mode (1) each row shows a delete box; the
 * row and the box report taps through ItemClickSupport with the message as the view's tag.
 */
public class MessageAdapter extends AppendableAdapter<Message> {

    private final Context context;
    /**
     * 0 by default; any value other than 1 hides the select boxes.
     */
    private int editMode = 0;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setEditMode(int editMode) {
        // Does not notify the adapter, so rows already shown keep their box until they are bound
        // again.
        this.editMode = editMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        Message message = mDataItems.get(position);
        viewHolder.titleView.setText(message.title);
        viewHolder.timeView.setText(message.create_time);
        viewHolder.contentView.setText(message.content);
        viewHolder.selectView.setVisibility(editMode == 1 ? View.VISIBLE : View.GONE);
        // The checked state is rebound every time, so a recycled row does not keep another
        // message's tick.
        viewHolder.selectView.setChecked(message.getSelect());
        viewHolder.itemView.setTag(message);
        viewHolder.selectView.setTag(message);
        attachClickListener(holder, viewHolder.itemView, position);
        attachClickListener(holder, viewHolder.selectView, position);
    }

    /**
     * Caches the row's four views so binding does not search for them.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView contentView;
        CheckBox selectView;

        MessageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_message_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_message_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_message_content);
            selectView = (CheckBox) itemView.findViewById(R.id.is_select);
        }
    }
}
