package com.drarovel.all_in_one.common.base.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * One row of a RecyclerViewAdapter: its payload, the layout it inflates and the holder that binds it.
 */
public abstract class ListItemViewModel<T> implements Serializable {
    private final T payload;
    private final int layoutId;
    private int position;

    public ListItemViewModel(T payload, int layoutId) {
        this.payload = payload;
        this.layoutId = layoutId;
    }

    public T payload() {
        return payload;
    }

    public int layoutId() {
        return layoutId;
    }

    /** The row's stable id: its layout, for lists with one row per layout; a subclass may tell its rows apart. */
    public long itemId() {
        return layoutId;
    }

    public int position() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public abstract ListItemViewHolder<T, ? extends ListItemViewModel<T>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view);

    public abstract boolean equalsById(@NonNull ListItemViewModel another);

    public abstract boolean equalsByContent(@NonNull ListItemViewModel another);
}
