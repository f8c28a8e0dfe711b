// Stand-in for android.support.v7.recyclerview.extensions.DiffCallback (gone from the served
// recyclerview-v7 28): the item comparison that DiffUtil.ItemCallback now holds, so it is one.
package android.support.v7.recyclerview.extensions;

import android.support.v7.util.DiffUtil;

/**
 * Tells whether two items are the same entry and whether their contents are equal.
 */
public abstract class DiffCallback<T> extends DiffUtil.ItemCallback<T> {
}
