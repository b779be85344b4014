/*
 * Draws 27 index labels, # then A to Z, stacked evenly down the view, and maps each touch to one
 * of them. Every touch event updates the overlay's text and, if alphaIndexer maps that label,
 * moves listView to its row. The down and up events schedule BarShowTask and BarHideTask on a
 * handler. Until setListener, setListView and setAlphaIndexer have been called, a touch only picks
 * a label.
 */
package com.draberex.runninghome.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draberex.runninghome.R;

import java.util.HashMap;

/**
 * Letter index beside a contact list: touching a letter scrolls the list to the first row of that
 * letter and shows the letter in the overlay until shortly after the finger lifts.
 */
public class QuickAlphabeticBar extends View {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	TextView overlayView;
	private ListView listView;
	private HashMap<String, Integer> alphaIndexer;
	private int hight;
	private final Handler handler = new Handler();
	private final Runnable showTask = new BarShowTask(this);
	private final Runnable hideTask = new BarHideTask(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF666666);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Letter → position of its first row in the list.
	 */
	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	/**
	 * Takes the screen's fast_position view as the overlay that shows the touched letter.
	 */
	public void setListener(Activity activity) {
		overlayView = (TextView) activity.findViewById(R.id.fast_position);
		if (overlayView != null) {
			overlayView.setVisibility(View.INVISIBLE);
		}
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * The height the letters share; the view's own height while none is set.
	 */
	public void setHight(int hight) {
		this.hight = hight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each label gets an equal cell, and offsetting the baseline by ascent and descent puts
		// the text's middle at the cell's middle. Example: a 540 px view gives 20 px cells.
		float cell = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2F, cell * i + (cell - paint.ascent() - paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: with hight 540, a y of 100 gives 100 / 540 * 27 = 5.0, which is index 5, E.
		// Touches above or below the bar clamp to # or Z.
		int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / (hight > 0 ? hight : getHeight()) * LETTERS.length)));
		String letter = LETTERS[index];
		if (overlayView != null) {
			overlayView.setText(letter);
		}
		// Labels with no rows are skipped, which leaves the list where it is.
		if (alphaIndexer != null && listView != null && alphaIndexer.containsKey(letter)) {
			listView.setSelection(alphaIndexer.get(letter));
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pending hide from an earlier lift is cancelled, so the overlay does not vanish
			// during a new touch.
			handler.removeCallbacks(hideTask);
			handler.post(showTask);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Hiding waits 500 ms after the finger lifts or the gesture is cancelled.
			handler.postDelayed(hideTask, 500);
			break;
		}
		// Consuming every event keeps the down, move and up sequence coming to this view.
		return true;
	}
}
