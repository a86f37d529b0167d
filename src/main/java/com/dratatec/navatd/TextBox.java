/*
 * A single-line edit field whose keyboard shows a Done action. Hardware Enter and 9 key presses
 * are consumed in onKeyDown. Back, seen before the IME, hides the keyboard through Helper and
 * still lets the IME handle it.
 */
package com.dratatec.navatd;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatEditText;

@Keep
public class TextBox extends AppCompatEditText
{
	public TextBox(Context context) {
		super(context);

		this.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.setSingleLine();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_9)
		{
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}


	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Helper.getInstance().hideKeyboardInput();
		}

		return false;
	}
}
