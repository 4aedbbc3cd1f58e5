/*
 * Listens for the result of an upload-token request made for a spot image. A failure goes to
 * onUploadFailed. On success, tokenRequest is cleared and the returned JSON is passed with the
 * image and spot index to uploadSpotImage.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.model.Image;

class ImageUploadCallback implements ServerAPI.UploadApi.TokenRequest.UploadResultListener
{
    final AddRouteActivity2 activity;
    final Image image;
    final int index;
    
    ImageUploadCallback(AddRouteActivity2 activity, Image image, int index)
    {
        this.activity = activity;
        this.image = image;
        this.index = index;
    }
    
    @Override
    public void onError()
    {
        activity.onUploadFailed();
    }
    
    @Override
    public void onSuccess(String json)
    {
        activity.tokenRequest = null;
        activity.uploadSpotImage(json, image, index);
    }
}
