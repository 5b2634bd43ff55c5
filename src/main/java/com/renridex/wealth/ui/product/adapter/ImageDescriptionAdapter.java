/*
 * Lists product description images at full screen width, giving each row a height computed from
 * its image before loading it. The screen width is read once in the constructor and shared by
 * every row. UIUtils.calcImageHeight derives each height from that width and the ImageInfo, and
 * ImageLoader then requests the image at exactly that size.
 */
package com.renridex.wealth.ui.product.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renridex.core.remote.module.ImageInfo;
import com.renridex.utils.ImageLoader;
import com.renridex.wealth.R;
import com.renridex.wealth.ui.BaseViewHolder;
import com.renridex.wealth.utils.UIUtils;

import java.util.List;

public class ImageDescriptionAdapter extends RecyclerView.Adapter<BaseViewHolder<ImageInfo>>
{
    /**
     * Cast to Activity when loading images, so callers must pass an Activity context.
     */
    protected Context context;
    private LayoutInflater inflater;

    private List<ImageInfo> images;
    private int width;


    public ImageDescriptionAdapter(Context context, List<ImageInfo> images)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.images = images;
        // Read once at construction; every row uses this value as both the view width and the
        // requested image width.
        this.width = context.getResources().getDisplayMetrics().widthPixels;
    }


    @NonNull
    @Override
    public BaseViewHolder<ImageInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ImageDescriptionViewHolder(inflater.inflate(R.layout.list_item_product_detail_image_description, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<ImageInfo> holder, int position)
    {
        holder.updateViewInfo(images.get(position), position);
    }


    @Override
    public int getItemCount()
    {
        return null == images ? 0 : images.size();
    }


    private class ImageDescriptionViewHolder extends BaseViewHolder<ImageInfo>
    {
        private ImageView image;

        public ImageDescriptionViewHolder(@NonNull View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.list_item_product_detail_image);

        }


        @Override
        public void updateViewInfo(ImageInfo info, int pos)
        {
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            if (null == lp)
            {
                // Fallback for a view that has no params yet; both dimensions are overwritten
                // below.
                lp = new ViewGroup.LayoutParams(0, 0);
            }

            // The view and the image request share this width and height, so the loaded image
            // fills the space already reserved for it.
            int calcHeight = UIUtils.calcImageHeight(width, info);
            lp.width = width;
            lp.height = calcHeight;
            image.setLayoutParams(lp);

            // Throws ClassCastException if the adapter was built with a context that is not an
            // Activity.
            ImageLoader.loadFromUrl((Activity) context, info.url, image, width, calcHeight);
        }
    }
}
