/*
 * Checks the keyboard prompt on the wrapper's second child. showKeyboardInput clears the box,
 * focuses it, shows the soft keyboard and sets a numeric or text input type. Only the done action
 * logs the text and hides the keyboard.
 */
package com.dratatec.navatd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.dratatec.ownengine.OwnGameController;

import org.junit.Test;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;

public class TextBoxTest extends GameTestBase {

    private boolean logged(String text) {
        // The Helper logs the finished text under the Helper tag, and that log line is how these
        // tests see the text handed on.
        return ShadowLog.getLogsForTag("Helper").stream().anyMatch(l -> l.msg.equals("edit text result : " + text));
    }

    @Test
    public void numericPromptStartsEmptyAndDoneHandsTheTextOn() {
        TextBox box = (TextBox) OwnGameController.Instance.getWrapper().getChildAt(1);
        ShadowInputMethodManager keyboard = shadowOf(activity.getSystemService(InputMethodManager.class));
        box.setText("old");
        Helper.getInstance().showKeyboardInput(true);
        assertEquals("", Helper.getInstance().getCurrentTextBoxString());
        assertTrue(box.isFocused());
        assertTrue(keyboard.isSoftInputVisible());
        // The numeric form also allows a sign and a decimal point, so -12.5 can be typed.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL, box.getInputType());

        box.getText().append("-12.5");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(logged("-12.5"));
        assertFalse(keyboard.isSoftInputVisible());
    }

    @Test
    public void textPromptKeepsTwentyCharactersAndOnlyDoneHandsThemOn() {
        TextBox box = (TextBox) OwnGameController.Instance.getWrapper().getChildAt(1);
        Helper.getInstance().showKeyboardInput(false);
        assertEquals(InputType.TYPE_CLASS_TEXT, box.getInputType());
        box.getText().append("abcdefghijklmnopqrstuvwxyz");
        // 26 letters are appended but only the first 20 stay, so the box caps its length.
        assertEquals("abcdefghijklmnopqrst", Helper.getInstance().getCurrentTextBoxString());
        // Next is not done, so nothing is logged.
        box.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertFalse(logged("abcdefghijklmnopqrst"));
    }
}
