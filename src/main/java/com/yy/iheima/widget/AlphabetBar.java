/*
 * Reads its section labels from the ListView's adapter each time it draws or is touched. It needs
 * setListView with an adapter that implements SectionIndexer; without one it draws nothing and
 * ignores touches. The bar's height is split into equal cells, one per section, both for drawing
 * and for hit-testing.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A vertical bar of the list adapter's section labels. Touching or dragging over a label scrolls
 * the list to that section's first row and tells the listener; lifting the finger tells it too.
 */
public class AlphabetBar extends View {
	private ListView listView;
	private AlphabetListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AlphabetBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setOnSectionListener(AlphabetListener listener) {
		this.listener = listener;
	}

	private SectionIndexer indexer() {
		ListAdapter adapter = listView == null ? null : listView.getAdapter();
		return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		SectionIndexer indexer = indexer();
		if (indexer == null) {
			return;
		}
		Object[] sections = indexer.getSections();
		// Each label gets an equal share of the height. The text is 80% of a cell tall, and its
		// baseline sits 80% of the way down the cell.
		float cell = (float) getHeight() / sections.length;
		paint.setTextSize(cell * 0.8f);
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(String.valueOf(sections[i]), getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		SectionIndexer indexer = indexer();
		if (indexer == null) {
			return false;
		}
		int action = event.getAction();
		// Up and cancel only report the release; they do not move the list.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (listener != null) {
				listener.onSectionReleased();
			}
			return true;
		}
		int count = indexer.getSections().length;
		// Maps the touch height to a cell; for example, y=150 on a 260-pixel bar with 26 sections
		// gives 15. Math.max avoids dividing by a zero height.
		int section = (int) (event.getY() * count / Math.max(getHeight(), 1));
		// Clamps drags above or below the bar to the first or last section.
		section = Math.max(0, Math.min(count - 1, section));
		listView.setSelection(indexer.getPositionForSection(section));
		if (listener != null) {
			listener.onSectionChanged(section);
		}
		return true;
	}
}
