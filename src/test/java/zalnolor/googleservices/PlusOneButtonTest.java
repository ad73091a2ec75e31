/*
 * Checks EnablePlusOneButton at xhdpi, where density is 2. The button sits first in a LinearLayout
 * that is the content view's last child. Repeated calls keep the same button and change its
 * visibility, URL, annotation, top padding and top margin.
 */
package zalnolor.googleservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.plus.PlusOneButton;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "xhdpi")
public class PlusOneButtonTest extends RunningPlugin {

	/**
	 * The content view's last child is taken as the plugin's overlay.
	 */
	private LinearLayout overlay() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (LinearLayout) content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void showMoveAndHideTheButton() {
		// As the asserts read them: 1 shows and 0 hides, 8 is padding in dp, 40 is a top offset on
		// a 480-high scale, and the last argument picks the annotation, with 2 giving bubble.
		TGGSInterface.EnablePlusOneButton("com.example.game", 1, 8, 40, 0, 2);
		LinearLayout overlay = overlay();
		PlusOneButton button = (PlusOneButton) overlay.getChildAt(0);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(PlusOneButton.ANNOTATION_BUBBLE, button.getAnnotation());
		assertEquals("https://market.android.com/details?id=com.example.game", button.getUrl());
		assertEquals(16, overlay.getPaddingTop()); // 8 dp at density 2
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer arithmetic: on a screen 960 px high, 40 * 960 / 480 gives a margin of 80 px.
		assertEquals(40 * metrics.heightPixels / 480,
				((FrameLayout.LayoutParams) overlay.getLayoutParams()).topMargin);

		TGGSInterface.EnablePlusOneButton("com.example.game", 0, 8, 40, 0, 2);
		assertEquals(View.GONE, button.getVisibility());

		TGGSInterface.EnablePlusOneButton("com.example.other", 1, 4, 0, 0, 1);
		assertSame(button, overlay().getChildAt(0));
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(PlusOneButton.ANNOTATION_INLINE, button.getAnnotation());
		assertEquals("https://market.android.com/details?id=com.example.other", button.getUrl());
		// 4 dp at density 2 gives 8 px, and an offset of 0 gives a margin of 0.
		assertEquals(8, overlay.getPaddingTop());
		assertEquals(0, ((FrameLayout.LayoutParams) overlay.getLayoutParams()).topMargin);

		// A code other than 1 or 2, here 7, gives no annotation.
		TGGSInterface.EnablePlusOneButton("com.example.other", 1, 4, 0, 0, 7);
		assertEquals(PlusOneButton.ANNOTATION_NONE, button.getAnnotation());
	}
}
