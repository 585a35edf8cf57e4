/*
 * Stand-in for the Cocos2d-x edit box dialog (org.cocos2dx.lib.Cocos2dxEditBoxDialog): a dialog
 * with the title and an edit box holding the content, limited to maxLength.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

public class Cocos2dxEditBoxDialog extends Dialog {

    /**
     * The input mode, input flag and return type are ignored in this stub, unlike Cocos2d-x, whose
     * dialog applies them to the edit box.
     */
    public Cocos2dxEditBoxDialog(Context context, String title, String content, int inputMode,
            int inputFlag, int returnType, int maxLength) {
        super(context);
        setTitle(title);
        EditText edit = new EditText(context);
        if (maxLength > 0) {
            edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
        edit.setText(content);
        setContentView(edit);
    }
}
