package com.yy.iheima.widget;

/**
 * Told by AlphabetBar while a finger moves over it and when it lifts.
 */
public interface AlphabetListener {
	/** The finger is on this section of the list's SectionIndexer. */
	void onSectionChanged(int section);

	void onSectionReleased();
}
