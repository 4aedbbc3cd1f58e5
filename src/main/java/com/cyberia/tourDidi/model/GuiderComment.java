/*
 * Holds one review's author, text, time and float star rating, and CommentListResponse pairs a
 * page of reviews with its Pagination.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 对导游或路线的一条评价。
 */
public class GuiderComment {
    public String avatar;
    public String nickname;
    public String content;
    public String create_time;
    public float star;

    /** 一页评价的应答。 */
    public static class CommentListResponse {
        public Pagination pagination;
        public List<GuiderComment> list;
    }
}
