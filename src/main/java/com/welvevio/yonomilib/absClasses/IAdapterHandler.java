/*
 * Operations an adapter offers its view holders: item access, count, insertion, removal, updates,
 * replacement and clicks.
 */
package com.welvevio.yonomilib.absClasses;

public interface IAdapterHandler<T>
{
    T getItem(int position);
    int itemSize();
    void addItem(T t, int... position);
    void removeItem(T t);
    void removeItem(int position);
    void updatedItem(T t);
    void updatedItem(int position);
    void replaceItem(T t);
    void onItemClick(int position);
}
