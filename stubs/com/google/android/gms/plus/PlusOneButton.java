// Stand-in for Google's +1 button: a plain "+1" button on a solid colour that keeps what it is
// initialized with.
package com.google.android.gms.plus;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Unlike the real button, which is a FrameLayout, this is a plain Button.
 */
public class PlusOneButton extends Button
{
	public String url;
	public int activityRequestCode;

	public PlusOneButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundColor(0xFFDD4B39);
		setTextColor(Color.WHITE);
		setText("+1");
	}

	public void initialize(String url, int activityRequestCode)
	{
		this.url = url;
		this.activityRequestCode = activityRequestCode;
	}
}
