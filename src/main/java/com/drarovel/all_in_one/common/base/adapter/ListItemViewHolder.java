/*
 * Base for row holders: it keeps the click listener handed in by the adapter and the model last
 * bound, and subclasses read both in their own click handlers.
 */
package com.drarovel.all_in_one.common.base.adapter;

import androidx.annotation.NonNull;

/**
 * Binds a ListItemViewModel to the views that ButterKnife bound into this holder.
 */
public abstract class ListItemViewHolder<T, VM extends ListItemViewModel<T>> {
    private final OnClickListener onClickListener;
    protected VM itemModel;

    public interface OnClickListener {
        void onClick(ListItemViewModel model);
    }

    public ListItemViewHolder(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Overrides such as those in CartPaymentView and TipItemView call super first, so position and
     * itemModel are set before they read the payload.
     */
    public void bindModel(@NonNull VM model, int position) {
        model.setPosition(position);
        itemModel = model;
    }

    public OnClickListener onClickListener() {
        return onClickListener;
    }
}
