/*
 * Builds a Spannable made of a prefix character, one space and a text, with the prefix styled by a
 * TaggedSpan that holds the typeface FontManager supplies.
 */
package com.weltedex.fsm.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;

import com.weltedex.fsm.support.FontManager;
import com.weltedex.fsm.support.TaggedSpan;

/**
 * Создание строки вида "символ текст", в которой первый символ оформлен отдельным span'ом.
 */
public class SpannedPrefixText {
  /**
   * For prefix 'x' and text "Map" the string is "x Map". The span covers only index 0 to 1, so the
   * space and the text keep the view's own font. A null text is formatted as "null".
   */
  public static Spannable createCharSpannable(char prefix, CharSequence text, Context context) {
    Typeface iconTypeface = FontManager.getInstance(context).getTypeface();
    TaggedSpan prefixSpan = new TaggedSpan(iconTypeface);
    SpannableString sstr = new SpannableString(String.format("%c %s", prefix, text));
    sstr.setSpan(prefixSpan, 0, 1, 0);
    return sstr;
  }

}
