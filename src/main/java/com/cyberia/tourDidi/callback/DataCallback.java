/*
 * Callback interface reporting one data load's outcome, success or failure, each with an untyped
 * result.
 */
package com.cyberia.tourDidi.callback;

/**
 * 一次数据加载的结果回调。
 */
public interface DataCallback {

    void onSuccess(Object result);

    void onFailure(Object result);
}
