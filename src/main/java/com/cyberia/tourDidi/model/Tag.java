/*
 * Has no fields of its own; only the nested TagListResponse carries a list of strings.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 标签（擅长领域、服务区域）保存或删除的应答；调用方不读取内容。
 */
public class Tag {

    /** 标签列表的应答。 */
    public static class TagListResponse {
        public List<String> list;
    }
}
