/*
 * Builds, in onCreate, a vertical LinearLayout of rows holding one fixed-size coloured View per
 * COLORS entry; the constructor only stores the listener and the colour to outline. A tap hands
 * that swatch's colour to the listener and then dismisses the dialog, so the listener hears each
 * pick once.
 */
package com.lanlavik.dialerkeypad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows a grid of row colours, the current one outlined; tapping one reports it and closes.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	// Dark enough for the rows' white text.
	private static final int[] COLORS = { Color.BLACK, 0xFF37474F, 0xFF1A237E, 0xFF0D47A1,
			0xFF004D40, 0xFF1B5E20, 0xFF3E2723, 0xFFB71C1C, 0xFF880E4F, 0xFF4A148C, 0xFFE65100,
			0xFF263238 };
	private static final int COLUMNS = 4;

	private final OnColorChangedListener mListener;
	private final int mInitialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Pick a colour");
		float density = getContext().getResources().getDisplayMetrics().density;
		// Sizes are dp scaled to pixels: at density 2 a swatch is 112 px square with 12 px
		// margins, and the margin also sets the outline width.
		int size = (int) (56 * density), margin = (int) (6 * density);
		LinearLayout grid = new LinearLayout(getContext());
		grid.setOrientation(LinearLayout.VERTICAL);
		grid.setPadding(margin, margin, margin, margin);
		LinearLayout row = null;
		for (int i = 0; i < COLORS.length; i++) {
			// A new row starts at every multiple of COLUMNS, so the twelve colours fill three rows
			// of four; row is set on the first pass, as i starts at 0.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				grid.addView(row);
			}
			final int color = COLORS[i];
			GradientDrawable swatch = new GradientDrawable();
			swatch.setColor(color);
			// Only an exact ARGB match is outlined; a colour not in COLORS leaves every swatch
			// plain.
			if (color == mInitialColor)
				swatch.setStroke(margin, Color.WHITE);
			View view = new View(getContext());
			view.setBackground(swatch);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.colorChanged(color);
					dismiss();
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(margin, margin, margin, margin);
			row.addView(view, params);
		}
		setContentView(grid);
	}
}
