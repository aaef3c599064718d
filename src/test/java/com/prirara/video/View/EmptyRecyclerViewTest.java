/*
 * Checks that EmptyRecyclerView shows its empty view while the adapter has no items, unhooks an
 * adapter it replaces, and accepts the same adapter set twice.
 */
package com.prirara.video.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmptyRecyclerViewTest {
    /**
     * An adapter of blank views with a fixed count that binds nothing.
     */
    static RecyclerView.Adapter<RecyclerView.ViewHolder> items(int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    @Test
    public void anotherAdapterTakesTheObserverAndTheSameOneCanBeSetAgain() {
        EmptyRecyclerView list = new EmptyRecyclerView(RuntimeEnvironment.getApplication(), null);
        View empty = new View(RuntimeEnvironment.getApplication());
        list.setEmptyView(empty);
        RecyclerView.Adapter<RecyclerView.ViewHolder> none = items(0);
        list.setAdapter(none);
        assertEquals(View.VISIBLE, empty.getVisibility());
        RecyclerView.Adapter<RecyclerView.ViewHolder> two = items(2);
        list.setAdapter(two);
        // No observers left on the replaced adapter shows the list unregistered from it.
        assertFalse(none.hasObservers());
        // Setting the same adapter again must still leave the views matching its two items: empty
        // view gone, list visible.
        list.setAdapter(two);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
