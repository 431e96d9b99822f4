package com.welvevio.yonomilib.kotlin.absClasses.recyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.welvevio.yonomilib.absClasses.IAdapterHandler;

import java.util.List;

/**
 * Base adapter over a list of items, bound by BaseViewHolder rows. The list is a field rather than
 * a Kotlin property so that subclasses may keep a list of their own under the same name, and the
 * holders' item types may be nullable.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> implements IAdapterHandler<T> {

    /**
     * The list given to the constructor or to setItems, not a copy, so changes made here show in
     * the caller's list.
     */
    protected List<T> items;

    public BaseAdapter(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the list, lets the subclass rearrange it in handleUpdatingItems, then redraws every
     * row.
     */
    public void setItems(List<T> items) {
        this.items = items;
        handleUpdatingItems();
        notifyDataSetChanged();
    }

    /**
     * Called by setItems after the list is replaced. Subclasses sort or group the new items here.
     */
    protected void handleUpdatingItems() {
    }

    /**
     * Inflates the layout into the parent's context without attaching it.
     */
    protected View getView(ViewGroup parent, @LayoutRes int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.setIAdapter(this);
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int itemSize() {
        return items.size();
    }

    /**
     * Without a position the item goes to the end; otherwise it goes in at the first position given.
     */
    @Override
    public void addItem(T t, int... position) {
        if (position.length == 0) {
            items.add(t);
            notifyItemInserted(items.size() - 1);
        } else {
            items.add(position[0], t);
            notifyItemInserted(position[0]);
        }
    }

    /**
     * An item that is not in the list is ignored.
     */
    @Override
    public void removeItem(T t) {
        int position = items.indexOf(t);
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void updatedItem(T t) {
        int position = items.indexOf(t);
        if (position > -1) {
            notifyItemChanged(position);
        }
    }

    @Override
    public void updatedItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Puts t in place of the item it equals and redraws that row. Nothing happens when no item
     * equals it.
     */
    @Override
    public void replaceItem(T t) {
        int position = items.indexOf(t);
        if (position > -1) {
            items.set(position, t);
            notifyItemChanged(position);
        }
    }

    /**
     * Does nothing here; subclasses react to row clicks.
     */
    @Override
    public void onItemClick(int position) {
    }
}
