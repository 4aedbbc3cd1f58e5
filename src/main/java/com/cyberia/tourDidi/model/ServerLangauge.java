/*
 * One language entry from the server, read through ServerLanguageRes.getList.
 */
package com.cyberia.tourDidi.model;

/**
 * 服务器上的一种服务语言。
 */
public class ServerLangauge {
    public String langauge_name;
}
