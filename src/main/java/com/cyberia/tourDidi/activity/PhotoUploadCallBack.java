/*
 * Qiniu upload callback for a spot photo. Progress is only logged, and both error paths go to
 * onUploadFailed. A successful upload adds the image to the list of the spot at index and stores
 * the returned key as new_str_img_url on the first image of that list.
 */
package com.cyberia.tourDidi.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.ImageListAdapter;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.util.Logger;

class PhotoUploadCallBack extends CallBack
{
    final AddRouteActivity2 activity;
    final int index;
    final Image image;
    
    PhotoUploadCallBack(AddRouteActivity2 activity, int index, Image image)
    {
        this.activity = activity;
        this.index = index;
        this.image = image;
    }
    
    @Override
    public void onProcess(long current, long total)
    {
        // The percent is computed in long before the cast. For example, 3,000 of 12,000 bytes
        // gives 300,000 / 12,000 = 25.
        int percent = (int)(current * 100 / total);
        Logger.debug("Upload percent %d", percent);
    }
    
    @Override
    public void onSuccess(UploadCallRet ret)
    {
        // A success result can still carry an exception, so that case is checked first and handled
        // as a failure.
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
            View oneSpot = activity.spotsViews.get(index);
            // The spot's list is found through the item_recyclerview id inside the spot view at
            // index in spotsViews, and its adapter is cast to ImageListAdapter.
            RecyclerView photoRV = ((RecyclerView)oneSpot.findViewById(R.id.item_recyclerview));
            ((ImageListAdapter)photoRV.getAdapter()).addImage(image);
            ((ImageListAdapter)photoRV.getAdapter()).getImages().get(0).new_str_img_url = key;
        }
    }
    
    @Override
    public void onFailure(CallRet ret)
    {
        Logger.warn("Error uploading image:%s", ret.getResponse());
        activity.onUploadFailed();
    }
}
