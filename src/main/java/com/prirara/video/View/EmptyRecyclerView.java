/*
 * Shows a separate empty view instead of the list whenever the adapter has no items. One observer
 * moves with each adapter set through setAdapter and runs once immediately so the first state is
 * right. Only full onChanged notifications are handled; ranged ones such as item inserts leave the
 * visibility as it is.
 */
package com.prirara.video.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    public EmptyObserver observer = new EmptyObserver();
    public View emptyView;

    public final class EmptyObserver extends AdapterDataObserver {
        @Override
        public final void onChanged() {
            // With no adapter or no empty view set, both visibilities stay untouched.
            if (getAdapter() != null) {
                Adapter adapter = getAdapter();
                if (emptyView != null) {
                    if (adapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        setVisibility(View.GONE);
                        return;
                    }
                    emptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter lets go of the observer, which the new one then takes.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        observer.onChanged();
    }

    /**
     * Setting the view does not refresh visibility. That happens on the next adapter change or
     * setAdapter call.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
