// Stand-in for AndEngine (no rendering): keeps recycled items for reuse.
package org.andengine.util.adt.pool;

import java.util.ArrayDeque;

/** obtainPoolItem reuses a recycled item if there is one, else allocates a new one. */
public abstract class GenericPool<T>
{
	private final ArrayDeque<T> mAvailableItems = new ArrayDeque<T>();

	protected abstract T onAllocatePoolItem();

	protected void onHandleObtainItem(T pItem) {}

	protected void onHandleRecycleItem(T pItem) {}

	public T obtainPoolItem()
	{
		final T item = mAvailableItems.isEmpty() ? onAllocatePoolItem() : mAvailableItems.pop();
		onHandleObtainItem(item);
		return item;
	}

	/** @throws IllegalArgumentException for null */
	public void recyclePoolItem(T pItem)
	{
		if (pItem == null)
		{
			throw new IllegalArgumentException("Cannot recycle null");
		}
		onHandleRecycleItem(pItem);
		mAvailableItems.push(pItem);
	}

	public int getAvailableItemCount() { return mAvailableItems.size(); }
}
