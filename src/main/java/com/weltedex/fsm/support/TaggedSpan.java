/*
 * Sets one typeface both when text is measured and when it is drawn, so the laid-out widths match
 * the glyphs drawn.
 */
package com.weltedex.fsm.support;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the text it covers in the given typeface.
 */
public class TaggedSpan extends MetricAffectingSpan {

	final Typeface typeface;

	public TaggedSpan(Typeface typeface) {
		this.typeface = typeface;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setTypeface(typeface);
	}

	/**
	 * Measurement needs the typeface too; without it, the text would be laid out with the old
	 * font's widths and drawn with the new one's.
	 */
	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setTypeface(typeface);
	}
}
