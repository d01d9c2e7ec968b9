/*
 * Keeps its own list of row models and uses each model's layout id as the view type. A holder is
 * built by any model that shares that layout, then bound to whichever row it currently shows. The
 * list changes through swapItemsAndNotify, which diffs the old and new lists with the models'
 * equalsById and equalsByContent, or through refreshByPosition for a single row. Row clicks reach
 * the OnItemClickListener through each ListItemViewHolder.
 */
package com.drarovel.all_in_one.common.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Shows a list of ListItemViewModels, each in its own layout, and hands row clicks to its listener.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.Holder> {
    private final OnItemClickListener onItemClickListener;
    private final List<ListItemViewModel> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(@NonNull ListItemViewModel listItem);
    }

    public RecyclerViewAdapter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void swapItemsAndNotify(List<ListItemViewModel> newItems) {
        // The old contents are copied so the diff callback compares against a fixed list,
        // independent of the adapter's own field.
        List<ListItemViewModel> oldItems = new ArrayList<>(items);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).equalsById(newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).equalsByContent(newItems.get(newPosition));
            }
        });
        // The list is replaced before dispatching, so size and bind calls triggered by the updates
        // are answered from the new list.
        items.clear();
        items.addAll(newItems);
        result.dispatchUpdatesTo(this);
    }

    /**
     * Replaces one row without diffing; the position must already exist in the list, or set
     * throws.
     */
    public void refreshByPosition(int position, ListItemViewModel item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Using the layout id as the view type lets onCreateViewHolder inflate directly from the
        // type it receives.
        return items.get(position).layoutId();
    }

    @Override
    public long getItemId(int position) {
        // Passes the model's id through; RecyclerView uses it only when stable ids are turned on.
        return items.get(position).itemId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Any model with this layout can build the holder, because the holder depends only on the
        // layout; if no such model is in the list, an IllegalStateException is thrown.
        for (ListItemViewModel item : items) {
            if (item.layoutId() == layoutId) {
                // The method reference adapts the holder's OnClickListener to this adapter's
                // OnItemClickListener.
                ListItemViewHolder holder = item.createViewHolder(onItemClickListener::onItemClick, view);
                // ButterKnife fills the inner holder's annotated fields and click methods from the
                // inflated view.
                ButterKnife.bind(holder, view);
                return new Holder(view, holder);
            }
        }
        throw new IllegalStateException("no item for layout " + layoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The model comes from the row's current position, so a holder reused across rows of the
        // same layout is rebound each time.
        holder.listItemViewHolder.bindModel(items.get(position), position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ListItemViewHolder listItemViewHolder;

        Holder(View view, ListItemViewHolder listItemViewHolder) {
            super(view);
            this.listItemViewHolder = listItemViewHolder;
        }
    }
}
