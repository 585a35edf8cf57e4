/*
 * Drives MessageBoxHandler by posting it Messages whose what picks the dialog kind and whose obj
 * carries the dialog's fields, then clicks buttons and reads what reached Lua. Every answer is
 * expected as a call to the handle followed by its removal, so each Lua function is released right
 * after its single use.
 */
package com.dalrador.plugin;

import static com.dalrador.plugin.AppStartTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.rockerhieu.emojicon.EmojiconEditText;

import org.cocos2dx.lib.Cocos2dxEditBoxDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageBoxHandlerTest {
    private AppActivity activity;
    private MessageBoxHandler handler;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A fresh activity and handler per test, with the handler bound to this activity.
        handler = new MessageBoxHandler(activity);
    }

    /**
     * Sends through the handler's own queue as the game would, idles so handleMessage runs, and
     * returns the newest AlertDialog, which is still an older one if nothing new was shown.
     */
    private AlertDialog show(int what, Object message) {
        handler.obtainMessage(what, message).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clears earlier logs so the list holds only what this click sent.
     */
    private List<String> click(AlertDialog dialog, int which) {
        ShadowLog.clear();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return logs("Lua");
    }

    @Test
    public void dialogTypesShowTheirButtonsAndAnswerLuaOnce() {
        // Type 0 hides the positive button, leaving one button whose click answers 1.
        AlertDialog okOnly = show(MessageBoxHandler.HANDLER_SHOW_DIALOG, new MessageBoxHandler.DialogMessage("t", "m", 0, 5));
        assertEquals(View.GONE, okOnly.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(List.of("call 5 1", "remove 5"), click(okOnly, DialogInterface.BUTTON_NEGATIVE));

        AlertDialog type1 = show(MessageBoxHandler.HANDLER_SHOW_DIALOG, new MessageBoxHandler.DialogMessage("t", "m", 1, 6));
        assertEquals("Cancel", type1.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(List.of("call 6 1", "remove 6"), click(type1, DialogInterface.BUTTON_NEGATIVE));

        // Type 2 labels the positive button OK, and its negative button answers 0 where types 0
        // and 1 answered 1.
        AlertDialog type2 = show(MessageBoxHandler.HANDLER_SHOW_DIALOG, new MessageBoxHandler.DialogMessage("t", "m", 2, 7));
        assertEquals("OK", type2.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(List.of("call 7 0", "remove 7"), click(type2, DialogInterface.BUTTON_NEGATIVE));

        // Type 3 shows no dialog, so the latest AlertDialog is still type2.
        assertSame(type2, show(MessageBoxHandler.HANDLER_SHOW_DIALOG, new MessageBoxHandler.DialogMessage("t", "m", 3, 8)));
    }

    private MessageBoxHandler.InputBoxMessage input(int handle) {
        // The 8 is the length limit checked below, and Ayou is the text the keyboard action sends
        // when nothing was typed.
        return new MessageBoxHandler.InputBoxMessage("Name", "Ayou", 6, 1, 1, 8, handle);
    }

    @Test
    public void inputBoxSendsTheTextOrNothingOnCancel() {
        AlertDialog dialog = show(MessageBoxHandler.HANDLER_SHOW_INPUTBOX_DIALOG, input(9));
        EditText edit = (EditText) shadowOf(dialog).getView();
        assertTrue(edit instanceof EmojiconEditText);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, edit.getInputType());
        InputFilter[] filters = edit.getFilters();
        // The length limit is expected as the last filter, after any filters the edit text already
        // had.
        assertEquals(8, ((InputFilter.LengthFilter) filters[filters.length - 1]).getMax());
        edit.setText("Hero");
        assertEquals(List.of("call 9 Hero", "remove 9"), click(dialog, DialogInterface.BUTTON_NEGATIVE));

        dialog = show(MessageBoxHandler.HANDLER_SHOW_INPUTBOX_DIALOG, input(10));
        // The positive button sends an empty string, which is why the log ends in a bare space
        // after the handle.
        assertEquals(List.of("call 10 ", "remove 10"), click(dialog, DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void inputBoxKeyboardActionSendsTheTextAndCloses() {
        MessageBoxHandler.InputBoxMessage message = input(11);
        AlertDialog dialog = show(MessageBoxHandler.HANDLER_SHOW_INPUTBOX_DIALOG, message);
        ShadowLog.clear();
        ((EditText) shadowOf(dialog).getView()).onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("call 11 Ayou", "remove 11"), logs("Lua"));
        assertFalse(dialog.isShowing());
        // The handle stored in the message is expected to be zero once the answer is sent.
        assertEquals(0, message.nHandler);
    }

    @Test
    public void editBoxDialogShowsAndFinishingActivityGetsNoDialog() {
        show(MessageBoxHandler.HANDLER_SHOW_EDITBOX_DIALOG,
                new MessageBoxHandler.EditBoxMessage("Title", "text", 0, 0, 0, 10, 12));
        Dialog editBox = ShadowDialog.getLatestDialog();
        assertTrue(editBox instanceof Cocos2dxEditBoxDialog);
        assertTrue(editBox.isShowing());

        // Once the activity is finishing the handler must show nothing, so the latest dialog stays
        // the first edit box.
        activity.finish();
        show(MessageBoxHandler.HANDLER_SHOW_EDITBOX_DIALOG,
                new MessageBoxHandler.EditBoxMessage("Title", "text", 0, 0, 0, 10, 12));
        assertSame(editBox, ShadowDialog.getLatestDialog());
    }
}
