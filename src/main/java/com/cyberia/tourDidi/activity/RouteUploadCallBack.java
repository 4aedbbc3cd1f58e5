/*
 * Qiniu callback for one image in the route upload chain. Each success stores the key in
 * uploadedKeys, advances uploadIndex and calls uploadNextImage again, so images upload one after
 * another. Any error stops the chain through onUploadFailed.
 */
package com.cyberia.tourDidi.activity;

import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;
import com.cyberia.tourDidi.util.Logger;

class RouteUploadCallBack extends CallBack
{
    final AddRouteActivity2 activity;
    final String path;
    
    RouteUploadCallBack(AddRouteActivity2 activity, String path)
    {
        this.activity = activity;
        this.path = path;
    }
    
    @Override
    public void onProcess(long current, long total)
    {
        // The percent is computed in long before the cast and is only logged.
        int percent = (int)(current * 100 / total);
        Logger.debug("Upload percent %d", percent);
    }
    
    @Override
    public void onSuccess(UploadCallRet ret)
    {
        // An exception carried on a success result is handled the same way as onFailure.
        if (ret.getException() != null)
        {
            // 上传api出错
            Logger.error(ret.getException(), "Upload error");
            activity.onUploadFailed();
        }
        else
        {
            // 上传成功
            String key = ret.getKey();
            activity.uploadedKeys.add(key);
            activity.uploadIndex++;
            activity.uploadNextImage(path);
        }
    }
    
    @Override
    public void onFailure(CallRet ret)
    {
        Logger.warn("Error uploading image:%s", ret.getResponse());
        activity.onUploadFailed();
    }
}
