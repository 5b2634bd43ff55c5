/*
 * Shows a product's attribute name and value pairs as a vertical list inside a fragment.
 * newInstance packs the list into the fragment arguments. onCreate reads the list back and
 * registers with the default EventBus, and onViewCreated connects the RecyclerView to an inner
 * adapter that reads the shared attrs field. A GotoTopEvent scrolls the list back to its first
 * row, and the registration made in onCreate is undone in onDestroy.
 */
package com.renridex.wealth.ui.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renridex.core.remote.module.SPUAttrs;
import com.renridex.wealth.R;
import com.renridex.wealth.ui.BaseFragment;
import com.renridex.wealth.ui.BaseViewHolder;
import com.renridex.wealth.widgets.product.event.GotoTopEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品详情，属性描述列表
 */
public class DescriptionAttrsFragment extends BaseFragment
{
    private LayoutInflater inflater;
    private RecyclerView recyclerView;

    /**
     * Filled from the arguments in onCreate; the adapter treats a null list as empty.
     */
    private ArrayList<SPUAttrs> attrs;


    /**
     * Build the fragment through this factory so the list is carried in the arguments bundle under
     * the "product_description" key, the same key onCreate reads back.
     */
    public static DescriptionAttrsFragment newInstance(ArrayList<SPUAttrs> attrs)
    {
        DescriptionAttrsFragment fragment = new DescriptionAttrsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("product_description", attrs);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Kept in a field for the adapter's row inflation, which runs outside onCreateView where
        // the inflater parameter is available.
        inflater = LayoutInflater.from(getActivity());
        // getArguments() is only set when the fragment was built through newInstance.
        attrs = getArguments().getParcelableArrayList("product_description");
        // Registered before any view exists, so onGotoTop checks recyclerView for null in case an
        // event arrives before onViewCreated has run.
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_description1, container, false);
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
        recyclerView = view.findViewById(R.id.fragment_description1_list);
        // With no item animator, row changes are drawn without the default change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new DescriptionAdapter());
    }


    /**
     * Delivered on the main thread because scrolling touches the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGotoTop(GotoTopEvent event)
    {
        if (null != recyclerView)
        {
            recyclerView.scrollToPosition(0);
        }
    }


    private class DescriptionAdapter extends RecyclerView.Adapter<BaseViewHolder<SPUAttrs>>
    {
        @NonNull
        @Override
        public BaseViewHolder<SPUAttrs> onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new DescriptionViewHolder(inflater.inflate(R.layout.list_item_product_detail_description, parent, false));
        }


        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder<SPUAttrs> holder, int position)
        {
            // No null check is needed here: for a null list getItemCount returns 0, so no row is
            // ever bound.
            holder.updateViewInfo(attrs.get(position), position);
        }


        @Override
        public int getItemCount()
        {
            return attrs == null ? 0 : attrs.size();
        }


        private class DescriptionViewHolder extends BaseViewHolder<SPUAttrs>
        {
            private TextView name;
            private TextView content;

            public DescriptionViewHolder(@NonNull View itemView)
            {
                super(itemView);
                name = itemView.findViewById(R.id.list_item_product_detail_description_name);
                content = itemView.findViewById(R.id.list_item_product_detail_description_content);
            }


            @Override
            public void updateViewInfo(SPUAttrs info, int pos)
            {
                name.setText(info.name);
                content.setText(info.value);
            }
        }
    }
}
