/*
 * Inflates the big floating-window layout into this view and wires its two buttons to
 * FloatWindowBigClickListener and FloatWindowStopListener. The static width and height are copied
 * from the inflated layout params in every constructor. They hold the sizes of the most recently
 * built window and stay 0 until one is built.
 */
package talvimex.sip.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import talvimex.youetong.R;

import unnamed.FloatWindowBigClickListener;
import unnamed.FloatWindowStopListener;

/**
 * The big floating window: back to the app, or stop the floating window.
 */
public class FloatWindowBigView extends LinearLayout {

	public static int bigWindowWidth;
	public static int bigWindowHeight;

	public FloatWindowBigView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.float_window_big, this);
		View view = findViewById(R.id.big_window_layout);
		bigWindowWidth = view.getLayoutParams().width;
		bigWindowHeight = view.getLayoutParams().height;
		findViewById(R.id.float_back).setOnClickListener(new FloatWindowBigClickListener(this, context));
		findViewById(R.id.float_stop).setOnClickListener(new FloatWindowStopListener(this, context));
	}
}
