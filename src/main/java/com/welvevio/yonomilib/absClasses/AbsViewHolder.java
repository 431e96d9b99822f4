/*
 * Deprecated base view holder that binds ButterKnife views to the subclass. When handleOnClick
 * returns true, it forwards item clicks to an IAdapterHandler as adapter positions.
 */
package com.welvevio.yonomilib.absClasses;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

@Deprecated
public abstract class AbsViewHolder<T> extends RecyclerView.ViewHolder
{
    private IAdapterHandler<T>      iAdapterHandler;

    public IAdapterHandler<T> getiAdapterHandler()
    {
        return iAdapterHandler;
    }

    public void setiAdapterHandler(IAdapterHandler<T> iAdapterHandler)
    {
        this.iAdapterHandler = iAdapterHandler;
    }

    public AbsViewHolder(View itemView)
    {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // This runs in the constructor, so an override cannot rely on the subclass's own fields,
        // which are not yet initialised.
        if(handleOnClick())
        {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The handler is read at click time, so it must be set before the first click.
                    AbsViewHolder.this.getiAdapterHandler().onItemClick(getAdapterPosition());
                }
            });
        }
        else
        {
            itemView.setOnClickListener(null);
        }
    }

    public abstract void bind(T t);

    protected boolean handleOnClick()
    {
        return false;
    }
}
