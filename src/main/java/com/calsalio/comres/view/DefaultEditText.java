/*
 * Provides an EditText subclass that adds no behavior beyond the constructor used for XML
 * inflation.
 */
package com.calsalio.comres.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class DefaultEditText extends EditText {
	public DefaultEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
