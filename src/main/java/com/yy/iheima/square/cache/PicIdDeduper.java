/*
 * Removes list entries in place when their picId was already seen, keeping the set of seen ids
 * across calls until clear is called.
 */
package com.yy.iheima.square.cache;

import com.yy.sdk.module.exchange.SquarePicInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PicIdDeduper {
	private Set picIds = new HashSet();

	public final void clear() {
		picIds.clear();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final void removeDuplicates(List srcList) {
		if (srcList != null && !srcList.isEmpty()) {
			Iterator iterator = srcList.iterator();
			do {
				SquarePicInfo picInfo;
				// The while acts as an if: it returns as soon as the iterator is exhausted, which
				// is the only way out of the endless do loop.
				while (!iterator.hasNext()) {
					return;
				}
				picInfo = (SquarePicInfo) iterator.next();
				if (picIds.contains(picInfo.picId)) {
					iterator.remove();
				} else {
					picIds.add(picInfo.picId);
				}
			} while (true);
		}
	}
}
