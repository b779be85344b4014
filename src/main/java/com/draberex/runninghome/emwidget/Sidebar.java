/*
 * Draws 27 index letters in equal vertical cells and maps touches to them. On press it looks up
 * the parent's floating header once. Each down or move then turns y into a letter, shows that
 * letter, and scrolls if a list with an indexing adapter is set. Lifting or cancelling hides the
 * header and clears the pressed background. setListView must be called before a touch can scroll
 * anything.
 */
package com.draberex.runninghome.emwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.draberex.runninghome.R;

/**
 * Letter index for the contact lists: a touch scrolls the list to the adapter's section
 * (SectionIndexer) of that letter and shows the letter in the parent's floating_header.
 */
public class Sidebar extends View {
	private static final String[] SECTIONS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;
	private TextView header;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF8C8C8C);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets height / 27 pixels, and the baseline centres the glyph in its cell; for
		// example, a 540 px view gives 20 px cells.
		float cell = getHeight() / (float) SECTIONS.length;
		for (int i = 0; i < SECTIONS.length; i++) {
			canvas.drawText(SECTIONS[i], getWidth() / 2F, cell * i + (cell - paint.ascent() - paint.descent()) / 2, paint);
		}
	}

	private void showSection(float y) {
		// y is scaled to a cell index and clamped, so a drag above or below the view still picks A
		// or #. Example: y 270 in a 540 px view gives 13.5, which truncates to index 13, N.
		String letter = SECTIONS[Math.max(0, Math.min(SECTIONS.length - 1, (int) (y / getHeight() * SECTIONS.length)))];
		if (header != null) {
			header.setText(letter);
		}
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			// Unwrapping lets a list with header or footer views still reach the indexing adapter.
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionIndexer) {
			SectionIndexer indexer = (SectionIndexer) adapter;
			Object[] sections = indexer.getSections();
			// The letter is matched by text, so a letter with no contacts leaves the list where it
			// is.
			for (int i = sections.length - 1; i >= 0; i--) {
				if (letter.equals(String.valueOf(sections[i]))) {
					// The list's own header rows come before adapter position 0, so their count is
					// added.
					listView.setSelection(indexer.getPositionForSection(i) + listView.getHeaderViewsCount());
					break;
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (header == null) {
				header = (TextView) ((View) getParent()).findViewById(R.id.floating_header);
			}
			showSection(event.getY());
			if (header != null) {
				header.setVisibility(View.VISIBLE);
			}
			setBackgroundResource(R.drawable.sidebar_background_pressed);
			return true;
		case MotionEvent.ACTION_MOVE:
			showSection(event.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (header != null) {
				header.setVisibility(View.INVISIBLE);
			}
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
