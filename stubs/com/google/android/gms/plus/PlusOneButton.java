/*
 * Stand-in for Google+'s +1 button: a view that shows a plain "+1" and keeps its size, its
 * annotation and the url and request code it was initialised with. It talks to no server.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.widget.TextView;

public class PlusOneButton extends TextView {
	public static final int ANNOTATION_NONE = 0;
	public static final int ANNOTATION_BUBBLE = 1;
	public static final int ANNOTATION_INLINE = 2;

	private int size;
	private int annotation = ANNOTATION_NONE;
	private String url;
	private int requestCode;

	public PlusOneButton(Context context) {
		super(context);
		setText("+1");
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setAnnotation(int annotation) {
		this.annotation = annotation;
	}

	public void initialize(String url, int requestCode) {
		this.url = url;
		this.requestCode = requestCode;
	}

	public int getSize() {
		return size;
	}

	public int getAnnotation() {
		return annotation;
	}

	public String getUrl() {
		return url;
	}

	public int getRequestCode() {
		return requestCode;
	}
}
