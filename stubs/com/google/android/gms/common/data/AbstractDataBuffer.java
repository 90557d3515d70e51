package com.google.android.gms.common.data;

/**
 * Stand-in for the Play services AbstractDataBuffer: typed access to the rows of a DataHolder,
 * released by closing the holder.
 */
public abstract class AbstractDataBuffer<T> {
    protected final DataHolder mDataHolder;

    protected AbstractDataBuffer(DataHolder dataHolder) {
        this.mDataHolder = dataHolder;
    }

    public int getCount() {
        return mDataHolder == null ? 0 : mDataHolder.getCount();
    }

    /**
     * Here get returns the stored row cast to T; in Play services get is abstract and each buffer
     * subclass builds its own item.
     */
    @SuppressWarnings("unchecked")
    public T get(int position) {
        return (T) mDataHolder.getRow(position);
    }

    public void release() {
        if (mDataHolder != null) {
            mDataHolder.close();
        }
    }
}
