/*
 * Backs a photo picker grid: setData loads one folder's images and restores an earlier selection,
 * toggleSelect flips the state of a tapped cell, and getSelectedImages reports the result. The
 * selection list holds the same Image objects that the shown folder holds, so contains and remove
 * in binding and toggling match them directly. Each bind draws the thumbnail through the shared
 * image loader and shows the check mark only for selected images.
 */
package com.cyberia.tourDidi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.ImageLoaderHolder;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.model.ImageFolder;
import com.cyberia.tourDidi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地照片的网格：点一张选中或取消，最多选 maxCount 张（只选一张时新点的替换旧的）。
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private final Context context;
    private final int maxCount;
    private final DisplayImageOptions options;
    /**
     * Points at the folder's own list, not a copy; it stays empty until setData runs.
     */
    private List<Image> images = new ArrayList<Image>();
    private final ArrayList<Image> selectedImages = new ArrayList<Image>();

    public PhotoGridAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.bg_image_hint).showImageOnFail(R.drawable.bg_image_hint).build();
    }

    /** 显示 folder 的照片；selected 中与之同一文件的照片先选中（可为 null）。 */
    public void setData(ImageFolder folder, ArrayList<Image> selected) {
        // The previous selection is cleared first, so switching folders keeps only images that
        // match in the new folder.
        images = folder.imageList;
        selectedImages.clear();
        if (selected != null) {
            for (Image s : selected) {
                // Matching is by imagePath, because the passed images may be different objects
                // from the folder's, and the folder's own object is the one stored. With maxCount
                // 3 and five matches, only the first three are kept.
                int index = indexOf(images, s);
                if (index >= 0 && selectedImages.size() < maxCount) {
                    selectedImages.add(images.get(index));
                }
            }
        }
        notifyDataSetChanged();
    }

    public void toggleSelect(View view, int position) {
        Image image = images.get(position);
        // remove returns true only if the image was already selected, so a second tap deselects it
        // and the method stops here.
        if (selectedImages.remove(image)) {
            notifyItemChanged(position);
            return;
        }
        // When the selection is full and maxCount is 1, the old pick is dropped and its cell is
        // redrawn so its check mark clears. With a larger maxCount, a toast is shown and nothing
        // changes.
        if (selectedImages.size() >= maxCount) {
            if (maxCount != 1) {
                ToastUtil.show(context, context.getString(R.string.photo_max_count, maxCount));
                return;
            }
            int old = images.indexOf(selectedImages.remove(0));
            notifyItemChanged(old);
        }
        selectedImages.add(image);
        notifyItemChanged(position);
    }

    public ArrayList<Image> getSelectedImages() {
        // Returns a copy, so callers cannot change the adapter's selection through it.
        return new ArrayList<Image>(selectedImages);
    }

    private static int indexOf(List<Image> list, Image image) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).imagePath != null && list.get(i).imagePath.equals(image.imagePath)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        Image image = images.get(position);
        Object thumbnail = image.thumbnailPath != null ? image.thumbnailPath : image.imagePath;
        ImageLoaderHolder.getInstance().getImageLoader().displayImage(String.valueOf(thumbnail), holder.photo, options);
        holder.check.setVisibility(selectedImages.contains(image) ? View.VISIBLE : View.GONE);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final ImageView check;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            check = (ImageView) itemView.findViewById(R.id.iv_photo_check);
        }
    }
}
