/*
 * Listens for the upload token of a route save. On success in mode 1, it rebuilds routeInfo, drops
 * paths whose file no longer exists, resets uploadIndex and starts the image upload chain with the
 * token JSON. In other modes it submits the route directly.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.app.ServerAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class RouteSaveCallback implements ServerAPI.UploadApi.TokenRequest.UploadResultListener
{
    final AddRouteActivity2 activity;
    
    RouteSaveCallback(AddRouteActivity2 activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onError()
    {
        activity.onUploadFailed();
    }
    
    @Override
    public void onSuccess(String json)
    {
        // tokenRequest is cleared so the finished request is no longer held.
        activity.tokenRequest = null;
        if (activity.mode == 1)
        {
            // 去掉本地已不存在的图片
            activity.uploadIndex = 0;
            activity.routeInfo = activity.collectRouteInfo();
            // Missing paths are collected first and removed afterwards, because removing inside
            // the loop would shift the indexes being walked.
            List<String> tempList = new ArrayList<String>();
            for (int i = 0; i < activity.routeInfo.getImagePaths().size(); i++)
            {
                File file = new File(activity.routeInfo.getImagePaths().get(i));
                if (!file.exists()) tempList.add(activity.routeInfo.getImagePaths().get(i));
            }
            activity.routeInfo.getImagePaths().removeAll(tempList);
            activity.uploadNextImage(json);
        }
        else
        {
            activity.submitRoute(json);
        }
    }
    
}
