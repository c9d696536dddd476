/*
 * Keeps one typeface in a static field that views read when built.
 */
package app.photo.collage.maker.pic.editor.ui;

import android.graphics.Typeface;

public class TypefaceHolder
{
	public static Typeface typeface;

	public static void setTypeface(Typeface tf)
	{
		typeface = tf;
	}
}
