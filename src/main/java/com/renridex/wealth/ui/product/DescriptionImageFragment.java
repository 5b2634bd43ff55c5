/*
 * Shows a product's description images in a vertical list and jumps back to the first image when a
 * GotoTopEvent is posted. The image list travels in the fragment arguments, so the fragment must
 * be created through newInstance. onCreate reads the list back and onViewCreated hands it to
 * ImageDescriptionAdapter. The EventBus registration lasts from onCreate to onDestroy.
 */
package com.renridex.wealth.ui.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renridex.core.remote.module.ImageInfo;
import com.renridex.wealth.R;
import com.renridex.wealth.ui.BaseFragment;
import com.renridex.wealth.ui.product.adapter.ImageDescriptionAdapter;
import com.renridex.wealth.widgets.product.event.GotoTopEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情，图片描述（图文详情、售后服务）
 */
public class DescriptionImageFragment extends BaseFragment
{
    private RecyclerView recyclerView;

    private ArrayList<ImageInfo> images;


    public static DescriptionImageFragment newInstance(ArrayList<ImageInfo> images)
    {
        DescriptionImageFragment fragment = new DescriptionImageFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("product_description_images", images);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance, and the key must match
        // the one newInstance writes.
        images = getArguments().getParcelableArrayList("product_description_images");
        // Paired with the unregister in onDestroy so that each register stays matched; EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_description_image, container, false);
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.fragment_description_image_list);
        // With no item animator, rebinding rows does not animate them.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter casts its context to Activity when it loads the images.
        recyclerView.setAdapter(new ImageDescriptionAdapter(getActivity(), images));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoTop(GotoTopEvent event)
    {
        // Events can arrive before onViewCreated has set the list, and then the scroll is skipped.
        if (null != recyclerView)
        {
            recyclerView.scrollToPosition(0);
        }
    }
}
