// Stand-in for com.bigkoo.convenientbanner (ConvenientBanner library, not served by a registry): a
// banner that pages its items one per screen in a horizontal RecyclerView that snaps to pages. With
// looping on, the pages repeat in both directions. It reports each newly selected page.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    /**
     * With looping on, the list holds the pages this many times over and starts in the middle.
     */
    private static final int LOOP_TIMES = 1000;

    private final RecyclerView pages;
    private final LinearLayoutManager layoutManager;
    private CBViewHolderCreator creator;
    private List<T> datas;
    private boolean canLoop;
    private int selected = -1;
    private OnPageChangeListener onPageChangeListener;
    private OnItemClickListener onItemClickListener;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    /**
     * The attrs reach only RelativeLayout: the library's own canLoop attribute, which there
     * defaults to true, is never read, so looping here stays off until setCanLoop(true) is called.
     */
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pages.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(pages);
        pages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position != RecyclerView.NO_POSITION && datas != null && !datas.isEmpty()
                        && position % datas.size() != selected) {
                    selected = position % datas.size();
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageSelected(selected);
                    }
                }
            }
        });
        // Only the page list is added, while the library also lays out a row of page-indicator
        // dots over the pages; this stub shows no indicator.
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBanner setPages(CBViewHolderCreator creator, List<T> datas) {
        this.creator = creator;
        this.datas = datas;
        pages.setAdapter(new PageAdapter());
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (pages.getAdapter() != null) {
            pages.getAdapter().notifyDataSetChanged();
            pages.scrollToPosition(canLoop ? datas.size() * (LOOP_TIMES / 2) : 0);
        }
        return this;
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder<T>> {

        @NonNull
        @Override
        public Holder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            return creator.createHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder<T> holder, int position) {
            final int index = position % datas.size();
            holder.updateUI(datas.get(index));
            holder.itemView.setOnClickListener(onItemClickListener == null ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (datas == null) {
                return 0;
            }
            return canLoop ? datas.size() * LOOP_TIMES : datas.size();
        }
    }
}
