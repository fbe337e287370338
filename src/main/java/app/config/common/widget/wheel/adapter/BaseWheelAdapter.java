/*
 * Abstract adapter whose subclasses supply the item count and each item's text. Observers are kept
 * in a plain list, and notifyDataChanged calls them in registration order.
 */
package app.config.common.widget.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wheel-picker adapters: a count of items and each item's text; the wheel registers an
 * observer and re-reads both when notified.
 */
public abstract class BaseWheelAdapter {
    protected final Context context;
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected BaseWheelAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    public void registerDataSetObserver(DataSetObserver observer) {
        // Does not check for duplicates, so an observer added twice is notified twice.
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Removes a single occurrence and ignores an observer that was never registered.
        observers.remove(observer);
    }

    protected void notifyDataChanged() {
        // Subclasses call this after their data changes; an observer that unregisters during this
        // loop triggers ConcurrentModificationException.
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }
}
