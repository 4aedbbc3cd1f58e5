/*
 * Reply carrying a result code, a message and the language entries.
 */
package com.cyberia.tourDidi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务语言列表的应答。
 */
public class ServerLanguageRes {
    public int code;
    public String message;
    public List<ServerLangauge> data;

    /** 各语言的名称，顺序同 data。 */
    public List<String> getList() {
        // Always returns a new list: it is empty when data is null, and a null name is added as
        // null.
        List<String> names = new ArrayList<String>();
        if (data != null) {
            for (ServerLangauge language : data) {
                names.add(language.langauge_name);
            }
        }
        return names;
    }
}
