/*
 * Drives the SKU picker's attribute rows: one row per attribute group, each a tag flow of values
 * backed by its own ProductAttrsAdapter that holds at most one selected value id. Each mapskus key
 * is a set of value ids joined by "_", one key per purchasable combination, and enableIds holds
 * the value ids that may still be tapped. A tap on an enabled value toggles that row's selection.
 * checkAttrEnable then rebuilds enableIds from all rows' selections and reports either the
 * matching SKU or an incomplete selection to the listener. Finally every row adapter is redrawn so
 * the colours follow the new enableIds.
 */
package com.renridex.wealth.ui.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renridex.core.remote.module.SKUInfo;
import com.renridex.core.remote.module.SPUAttrs;
import com.renridex.core.remote.module.SPUAttrs.SPUAttr;
import com.renridex.wealth.R;
import com.renridex.wealth.ui.BaseViewHolder;
import com.renridex.wealth.utils.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description: SKU选择列表适配器
 */
public class SKUPickerAdapter extends RecyclerView.Adapter<BaseViewHolder<SPUAttrs>>
{
    protected Context context;
    protected Map<String, SKUInfo> mapskus;
    private List<SPUAttrs> list1;
    /**
     * One adapter per group, indexed by row position. Each is created on first bind and reused, so
     * a row's selection survives view recycling; rows never bound stay null and are skipped
     * everywhere.
     */
    private ProductAttrsAdapter[] adapters;
    protected LayoutInflater inflater;
    /**
     * Starts as every id found in any key: keys "1_4" and "2_5" give {1, 4, 2, 5}.
     */
    private Set<String> enableIds;
    private int enableColor;
    private int disableColor;
    private int selectedColor;
    private OnSkuSelectedListener listener;


    public SKUPickerAdapter(Context context, List<SPUAttrs> list1, Map<String, SKUInfo> mapskus, OnSkuSelectedListener listener)
    {
        this.context = context;
        this.list1 = list1;
        this.mapskus = mapskus;
        this.listener = listener;
        // list1 must not be null; its size fixes the length of the adapter array.
        this.adapters = new ProductAttrsAdapter[list1.size()];
        inflater = LayoutInflater.from(context);

        enableIds = new HashSet<>();
        Set<String> keys = mapskus.keySet();
        for (String key : keys)
        {
            // Keys are split on "_", so SKU map keys must use it as the separator.
            enableIds.addAll(Arrays.asList(key.split("_")));
        }

        // ARGB text colours for enabled, disabled and selected values.
        enableColor = 0xFF212121;
        disableColor = 0xFFBCBCBC;
        selectedColor = 0xFFFFFFFF;
    }


    @NonNull
    @Override
    public BaseViewHolder<SPUAttrs> onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new SKUPickerViewHolder(inflater.inflate(R.layout.list_item_sku_picker, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<SPUAttrs> holder, int position)
    {
        holder.updateViewInfo(list1.get(position), position);
    }


    @Override
    public int getItemCount()
    {
        return list1.size();
    }


    /**
     * Runs from the row click listener after the tapped adapter has already toggled its currentId,
     * so it sees the new selection.
     */
    protected void checkAttrEnable()
    {
        if (enableIds.size() > 0)
        {
            enableIds.clear();
        }

        // Collects the non-empty selections in row order, at most one per row.
        List<String> currentIds = new ArrayList<>();

        for (ProductAttrsAdapter adapter : adapters)
        {
            if (null == adapter)
            {
                continue;
            }

            String id = adapter.getCurrentId();

            if (!TextUtils.isEmpty(id))
            {
                currentIds.add(id);
            }
        }

        // First pass: a value is enabled if some key contains it together with every selected id.
        // With selection [1] and keys "1_4" and "2_5", the ids 1 and 4 are enabled, while 2 and 5
        // are not.
        Set<String> keys = mapskus.keySet();

        for (String key : keys)
        {
            List<String> skuids = Arrays.asList(key.split("_"));

            for (SPUAttrs spuAttrs : list1)
            {
                for (SPUAttr attr : spuAttrs.pvs)
                {
                    if (skuids.containsAll(currentIds) && skuids.contains(attr.id))
                    {
                        enableIds.add(attr.id);
                    }
                }
            }
        }

        // With nothing selected, every id in any key is enabled, matching the set built in the
        // constructor.
        if (currentIds.size() == 0)
        {
            for (String key : keys)
            {
                List<String> skuids = Arrays.asList(key.split("_"));
                enableIds.addAll(skuids);
            }
        }
        else if (currentIds.size() == 1)
        {
            // With exactly one value selected, each value in that value's own group is also
            // enabled if it appears in any key, so the user can switch within the group. The first
            // pass alone would enable only values that combine with the current pick.
            SPUAttrs selectSpuAttrs = null;

            for (SPUAttrs spuAttrs : list1)
            {
                for (SPUAttr attr : spuAttrs.pvs)
                {
                    if (currentIds.contains(attr.id))
                    {
                        selectSpuAttrs = spuAttrs;
                        break;
                    }
                }
            }

            if (null != selectSpuAttrs)
            {
                for (SPUAttr attr : selectSpuAttrs.pvs)
                {
                    for (Map.Entry<String, SKUInfo> entry : mapskus.entrySet())
                    {
                        List<String> skuids = Arrays.asList(entry.getKey().split("_"));

                        if (skuids.contains(attr.id))
                        {
                            enableIds.add(attr.id);
                            break;
                        }
                    }
                }
            }
        }
        else
        {
            // With two or more values selected, each selection is left out in turn. Other values
            // of its group are enabled if they share a key with all the remaining selections.
            // Example: picks 1 and 4, keys "1_4", "2_4", "2_5", group {1, 2}: leaving out 1 gives
            // [4], and key "2_4" enables 2.
            for (int i = 0; i < currentIds.size(); i++)
            {
                List<String> tmpIds = new ArrayList<>();
                tmpIds.addAll(currentIds);
                // remove(int) removes by index and returns the id; tmpIds is a copy, so currentIds
                // is left intact.
                String id = tmpIds.remove(i);

                for (SPUAttrs spuAttrs : list1)
                {
                    boolean hasSelectAttr = false;
                    for (SPUAttr attr : spuAttrs.pvs)
                    {
                        if (TextUtils.equals(attr.id, id))
                        {
                            hasSelectAttr = true;
                            break;
                        }
                    }

                    if (hasSelectAttr)
                    {
                        List<String> otherAttrIds = new ArrayList<>();

                        for (SPUAttr attr : spuAttrs.pvs)
                        {
                            if (!TextUtils.equals(attr.id, id))
                            {
                                otherAttrIds.add(attr.id);
                            }
                        }

                        for (Map.Entry<String, SKUInfo> entry : mapskus.entrySet())
                        {

                            List<String> skuids = Arrays.asList(entry.getKey().split("_"));

                            for (String oid : otherAttrIds)
                            {
                                if (skuids.containsAll(tmpIds) && skuids.contains(oid))
                                {
                                    enableIds.add(oid);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The listener is told on every recompute, including when a value has just been
        // deselected.
        if (isAllAttrSelected())
        {
            if (null != listener)
            {
                listener.onSkuSelected(getSelectSKU());
            }
        }
        else
        {
            if (null != listener)
            {
                listener.onNoneSelected();
            }
        }
    }


    /**
     * Each adapter holds at most one id, so matching the group count means every group has a pick.
     * Groups whose row was never bound count as unselected.
     */
    private boolean isAllAttrSelected()
    {
        List<String> selectedIds = new ArrayList<>();

        for (ProductAttrsAdapter adapter : adapters)
        {
            if (null == adapter)
            {
                continue;
            }

            String id = adapter.getCurrentId();

            if (!TextUtils.isEmpty(id))
            {
                selectedIds.add(id);
            }
        }

        return selectedIds.size() == list1.size();
    }


    private SKUInfo getSelectSKU()
    {
        List<String> selectedIds = new ArrayList<>();

        for (ProductAttrsAdapter adapter : adapters)
        {
            if (null == adapter)
            {
                continue;
            }

            String id = adapter.getCurrentId();

            if (!TextUtils.isEmpty(id))
            {
                selectedIds.add(id);
            }
        }

        for (Map.Entry<String, SKUInfo> entry : mapskus.entrySet())
        {
            List<String> skuids = Arrays.asList(entry.getKey().split("_"));

            // Equal size plus containsAll compares the ids as a set, ignoring order: the selection
            // [4, 1] matches key "1_4". Returns null when no key matches.
            if (skuids.size() == selectedIds.size() && skuids.containsAll(selectedIds))
            {
                return entry.getValue();
            }
        }

        return null;
    }


    private class SKUPickerViewHolder extends BaseViewHolder<SPUAttrs>
    {
        private TagFlowLayout flowLayout;
        private TextView title;

        public SKUPickerViewHolder(@NonNull View itemView)
        {
            super(itemView);
            flowLayout = itemView.findViewById(R.id.list_item_sku_picker_flow_layout);
            title = itemView.findViewById(R.id.list_item_sku_picker_title);
        }


        @Override
        public void updateViewInfo(SPUAttrs info, int pos)
        {
            // Created only on the first bind of this position; later binds reuse it, so its
            // currentId persists.
            if (adapters[pos] == null)
            {
                adapters[pos] = new ProductAttrsAdapter(info.pvs);
                adapters[pos].setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The recompute must come before the redraw below, so the tags are
                        // coloured from the updated enableIds.
                        checkAttrEnable();
                        for (ProductAttrsAdapter adapter : adapters)
                        {
                            if (null == adapter)
                            {
                                continue;
                            }

                            // Every row is redrawn, not only the tapped one, because a change to
                            // enableIds can alter colours in all groups.
                            adapter.notifyDataChanged();
                        }
                    }
                });
            }

            title.setText(info.name);
            flowLayout.setAdapter(adapters[pos]);
        }
    }

    private class ProductAttrsAdapter extends TagAdapter<SPUAttr>
    {
        /**
         * Id of this group's picked value, or null when nothing is picked.
         */
        private String currentId;
        private View.OnClickListener listener;

        public ProductAttrsAdapter(List<SPUAttr> attrs)
        {
            super(attrs);
        }


        public void setOnClickListener(View.OnClickListener listener)
        {
            this.listener = listener;
        }


        @Override
        public View getView(FlowLayout parent, int position, SPUAttr spuAttr)
        {
            View view = inflater.inflate(R.layout.list_item_sku_picker_attr, parent, false);
            TextView textView = view.findViewById(R.id.list_item_sku_picker_attr_text);
            textView.setText(spuAttr.name);
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Values not in enableIds cannot be picked and show a warning toast instead.
                    if (enableIds.contains(spuAttr.id))
                    {
                        // Tapping the selected value again clears it; tapping another value
                        // replaces it.
                        if (TextUtils.equals(currentId, spuAttr.id))
                        {
                            currentId = null;
                        }
                        else
                        {
                            currentId = spuAttr.id;
                        }

                        listener.onClick(v);
                    }
                    else
                    {
                        ToastUtils.showWarnToast(context, "该商品暂无库存", Toast.LENGTH_SHORT);
                    }
                }
            });

            // The selected check runs first, so a picked value keeps the selected colour even when
            // it is not in enableIds.
            if (TextUtils.equals(currentId, spuAttr.id))
            {
                textView.setTextColor(selectedColor);
            }
            else if (enableIds.contains(spuAttr.id))
            {
                textView.setTextColor(enableColor);
            }
            else
            {
                textView.setTextColor(disableColor);
            }

            // The view's selected state always agrees with the selected colour set above.
            textView.setSelected(TextUtils.equals(currentId, spuAttr.id));

            return view;
        }


        public String getCurrentId()
        {
            return currentId;
        }
    }

    /**
     * Called after every selection change: onSkuSelected once each group has a pick, with the
     * matching SKU or null, and onNoneSelected otherwise.
     */
    public interface OnSkuSelectedListener
    {
        void onSkuSelected(SKUInfo skuInfo);


        void onNoneSelected();
    }
}
