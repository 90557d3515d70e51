/*
 * Gives the list adapters one LayoutInflater, made from their context when the adapter is built,
 * and a common abstract view holder type. Subclasses inflate their rows through getInflater() in
 * onCreateViewHolder.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters: keeps the context and one inflater for the row layouts.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        // The inflater is built once here, so every row inflation reuses it instead of calling
        // LayoutInflater.from again.
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * Holds only a constructor and gives the adapters a shared holder base to extend.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
