/*
 * A message whose id, text fields and selection flag travel between screens as a Parcelable. The
 * select flag is local list state, but it is parceled along with the server fields, so a message
 * keeps its checked state across the hand-off. MessageListResponse pairs one page of messages with
 * its Pagination.
 */
package com.cyberia.tourDidi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 导游收到的一条系统消息；select 记录它在列表中是否被选中删除。
 */
public class Message implements Parcelable {
    public int id;
    public String title;
    public String content;
    public String create_time;
    private boolean select;

    public Message() {
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** 一页消息的应答。 */
    public static class MessageListResponse {
        /**
         * hasMore on this object tells whether another page follows this one.
         */
        public Pagination pagination;
        public List<Message> list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(create_time);
        // The flag goes out as an int, 1 or 0, and createFromParcel treats only 1 as selected.
        dest.writeInt(select ? 1 : 0);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            Message message = new Message();
            message.id = in.readInt();
            message.title = in.readString();
            message.content = in.readString();
            message.create_time = in.readString();
            message.select = in.readInt() == 1;
            return message;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
