/*
 * Maps a relation id to a display label; ids 0 and 3 share one label, as do 2 and 4.
 */
package com.yy.sdk.protocol.pic;

import android.util.SparseArray;

public final class PicRelationNames {
    private static final SparseArray<String> labels;

    static {
        labels = new SparseArray();
        labels.put(0, "朋友");
        labels.put(1, "朋友的朋友");
        labels.put(2, "热图");
        labels.put(3, "朋友");
        labels.put(4, "热图");
    }

    public static String getLabel(int id) {
        String label = labels.get(id);
        // An id missing from the table yields an empty string rather than null.
        return label == null ? "" : label;
    }
}
