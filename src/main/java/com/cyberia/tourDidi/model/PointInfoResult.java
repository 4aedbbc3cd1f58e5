/*
 * Reply after submitting a landmark, with result code, message, new id and the saved landmarks.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 提交地标的应答：结果码、提示、新地标的 id 和保存后的地标。
 */
public class PointInfoResult {
    public int code;
    public String message;
    public int id;
    public List<PointInfo> pointInfoList;
}
