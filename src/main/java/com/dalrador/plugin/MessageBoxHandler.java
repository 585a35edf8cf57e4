/*
 * Shows native dialogs for script code and reports the user's answer to a Lua function identified
 * by an integer handler. Callers post a Message whose what selects the dialog kind and whose obj
 * carries the matching payload object. handleMessage runs on the looper this handler was built on,
 * and it drops the message if the activity is gone. Each button or editor action posts a GL-thread
 * task that passes a string to the Lua handler and then removes that handler. InputBoxMessage also
 * configures the edit field and keeps the dialog, so an editor action can close it.
 */
package com.dalrador.plugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxEditBoxDialog;
import org.cocos2dx.lib.PluginHelper;

public class MessageBoxHandler extends Handler {
	public static final int HANDLER_SHOW_DIALOG = 1;
	public static final int HANDLER_SHOW_EDITBOX_DIALOG = 2;
	public static final int HANDLER_SHOW_INPUTBOX_DIALOG = 3;

	/**
	 * Held weakly so that queued messages do not keep a finished activity reachable; each show
	 * method reads it again.
	 */
	private WeakReference<Activity> mActivity;	
	public MessageBoxHandler(Activity activity) {
		mActivity = new WeakReference<Activity>(activity);
	}

	/**
	 * Activity.isDestroyed exists only from API 17; below that this reports false, and only the
	 * finishing check in handleMessage applies.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	static boolean isDestroyed(Activity activity)
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? activity.isDestroyed() : false;
	}

	@Override
	public void handleMessage(Message msg) {
		final Activity theActivity = mActivity.get();

		// A dialog cannot be shown on a finishing or destroyed activity, so such messages are
		// discarded and their Lua handler gets no reply.
		if(theActivity == null || theActivity.isFinishing() || isDestroyed(theActivity)) return;

		switch (msg.what) {
		case HANDLER_SHOW_DIALOG:
			showDialog(msg);
			break;
		case HANDLER_SHOW_EDITBOX_DIALOG:
			showEditBoxDialog(msg);
			break;
        case HANDLER_SHOW_INPUTBOX_DIALOG:
            showInputBoxDialog(msg);
            break;
		}
	}

    /**
     * Builds an emoji-capable text field configured from the payload, and a dialog whose OK
     * returns the typed text and whose Cancel returns an empty string.
     */
    private void showInputBoxDialog(Message msg)
    {
        final Activity theActivity = mActivity.get();
        final InputBoxMessage inputBoxMessage = (InputBoxMessage) msg.obj;                
        final EmojiconEditText edit = new EmojiconEditText(theActivity);
        // setEditBox installs an editor action listener that dismisses the dialog through the
        // payload; this works because setAlertDialog below runs before the user can type.
        inputBoxMessage.setEditBox(edit);
        
        final int handler = inputBoxMessage.nHandler;

		DialogInterface.OnClickListener onOk = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// The field is read here on the UI thread; only the Lua call and the handler
				// removal are posted to the GL thread.
				final String s = edit.getText().toString();
				PluginHelper.runOnGLThread(new Runnable() {
					public void run() {
						PluginHelper.callLuaFunctionWithString(handler, s);
						PluginHelper.removeLuaFunction(handler);
					}
				});
			}
		};
		DialogInterface.OnClickListener onCancel = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				PluginHelper.runOnGLThread(new Runnable() {
					public void run() {
						// Cancel still answers, with an empty string, so the Lua side gets a reply
						// either way before its handler is removed.
						PluginHelper.callLuaFunctionWithString(handler, "");
						PluginHelper.removeLuaFunction(handler);
					}
				});
			}
		};
        
        final AlertDialog dlg = new AlertDialog.Builder(theActivity)
        .setTitle(inputBoxMessage.title)
        .setView(edit)
        .setPositiveButton("Cancel", onCancel).setNegativeButton("OK", onOk)
        .create();

        inputBoxMessage.setAlertDialog(dlg);
        
        // Outside touches and the back key cannot close the dialog, so it ends only through a
        // button or the editor action, and each of these answers the handler.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);

        // The keyboard is forced open while the dialog shows and forced hidden again on dismiss,
        // whichever path closes it.
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener(){
        	@Override
        	public void onDismiss(DialogInterface arg0) {
        		dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        	}
        });
        dlg.show();
    }

	/**
	 * mbType picks the layout: 0 shows only OK, while 1 and 2 show OK and Cancel in swapped button
	 * slots. OK answers "1" and Cancel answers "0". Any other type shows nothing, and the handler
	 * gets no reply.
	 */
	private void showDialog(Message msg) {
		final Activity theActivity = mActivity.get();
		final DialogMessage dialogMessage = (DialogMessage) msg.obj; 
		
		final int handler = dialogMessage.nHandler;

		DialogInterface.OnClickListener onOk = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				PluginHelper.runOnGLThread(new Runnable() {
					public void run() {
						PluginHelper.callLuaFunctionWithString(handler, "1");
						PluginHelper.removeLuaFunction(handler);
					}
				});
			}
		};
		DialogInterface.OnClickListener onCancel = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				PluginHelper.runOnGLThread(new Runnable() {
					public void run() {
						PluginHelper.callLuaFunctionWithString(handler, "0");
						PluginHelper.removeLuaFunction(handler);
					}
				});
			}
		};
		
		if (dialogMessage.mbType == 0) {
			AlertDialog dlg = new AlertDialog.Builder(theActivity).setTitle(dialogMessage.titile)
					.setMessage(dialogMessage.message)
					.setNegativeButton("OK", onOk)
					.create();
			// Not cancelable, so a reply comes only from pressing a button.
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.show();
		}
		else if (dialogMessage.mbType == 1) {
			AlertDialog dlg = new AlertDialog.Builder(theActivity).setTitle(dialogMessage.titile)
					.setMessage(dialogMessage.message)
					.setPositiveButton("Cancel", onCancel)
					.setNegativeButton("OK", onOk)
					.create();
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.show();
		}
		else if (dialogMessage.mbType == 2) {
			AlertDialog dlg = new AlertDialog.Builder(theActivity).setTitle(dialogMessage.titile)
					.setMessage(dialogMessage.message)
					.setPositiveButton("OK", onOk)
					.setNegativeButton("Cancel", onCancel)
					.create();
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.show();
		}
	}

	/**
	 * Passes the payload's fields straight to Cocos2dxEditBoxDialog and shows it.
	 */
	private void showEditBoxDialog(Message msg)
	{
		EditBoxMessage editBoxMessage = (EditBoxMessage) msg.obj;
		new Cocos2dxEditBoxDialog(mActivity.get(), editBoxMessage.title, editBoxMessage.content, editBoxMessage.inputMode, editBoxMessage.inputFlag, editBoxMessage.returnType, editBoxMessage.maxLength).show();
	}
	
	/**
	 * Payload for the input box. setEditBox maps its numeric codes to Android input settings, and
	 * nHandler is cleared to 0 once an editor action has answered it.
	 */
	public static class InputBoxMessage
	{
		/**
		 * Set after creation so that the editor action can dismiss it; cleared after dismissal so
		 * that a later action does not dismiss it again.
		 */
		public AlertDialog dialog;
	    public String title;
	    public String content;
	    public int inputMode;
	    public int inputFlag;
	    public int returnType;
	    public int maxLength;
	    public int nHandler;
	    public InputBoxMessage(String title, String content, int inputMode, int inputFlag, int returnType,
                int maxLength, int handler)
	    {
	    	this.content = content;
	        this.title = title;
	        this.inputMode = inputMode;
	        this.inputFlag = inputFlag;
	        this.returnType = returnType;
	        this.maxLength = maxLength;
	        this.nHandler = handler;
	    }
	    
	    public void setAlertDialog(AlertDialog dlg)
	    {
	    	this.dialog = dlg;
	    }
	    
	    /**
	     * Fills the field with content and turns inputMode, inputFlag, returnType and maxLength
	     * into an input type, IME options and a length filter, then hooks the editor action to
	     * answer the Lua handler.
	     */
	    public void setEditBox(final EditText edit)
	    {
	    	edit.setText(content);
	    	
            // inputMode codes: 0 multi-line text, 1 e-mail, 2 signed integer, 3 phone, 4 URI, 5
            // signed decimal, 6 plain text; any other value leaves 0, with no input class.
            int nInputModeContraints = 0;
            switch (inputMode) {
                case 0:
                    nInputModeContraints = InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                    break;
                case 1:
                    nInputModeContraints = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT;
                    break;
                case 2:
                    nInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                    break;
                case 3:
                    nInputModeContraints = InputType.TYPE_CLASS_PHONE;
                    break;
                case 4:
                    nInputModeContraints = InputType.TYPE_TEXT_VARIATION_URI | InputType.TYPE_CLASS_TEXT;
                    break;
                case 5:
                    nInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                    break;
                case 6:
                    nInputModeContraints = InputType.TYPE_CLASS_TEXT;
                    break;
            }

            // inputFlag codes: 0 password text, 1 no suggestions, 2 capitalize words, 3 capitalize
            // sentences, 4 capitalize all characters; other values add nothing.
            int nInputFlagConstraints = 0;
            switch (inputFlag) {
                case 0:
                    nInputFlagConstraints = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
                    break;
                case 1:
                    nInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                    break;
                case 2:
                    nInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                    break;
                case 3:
                    nInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                    break;
                case 4:
                    nInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                    break;
            }
            
            // The two parts are OR'd; for example, inputMode 1 with inputFlag 2 gives an e-mail
            // text field that capitalizes words.
            edit.setInputType(nInputModeContraints | nInputFlagConstraints);

            int imeOptions = edit.getImeOptions();
            // IME_FLAG_NO_FULLSCREEN is added only on API 11 and later; both branches keep the
            // options already set and ask for no extract UI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
        		//使用 API 11 才能使用到的新的 Flag 及常数值
	            edit.setImeOptions(imeOptions | 
	            		EditorInfo.IME_ACTION_DONE | 
	            		EditorInfo.IME_FLAG_NO_FULLSCREEN | 
	            		EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            }else{
            	edit.setImeOptions(imeOptions | 
	            		EditorInfo.IME_ACTION_DONE | 
	            		EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            }

            // Re-read without the action just set: action codes are values, not flags, so the
            // return action replaces done and the other options stay.
            imeOptions = edit.getImeOptions() & ~EditorInfo.IME_MASK_ACTION;
            // returnType codes: 1 done, 2 send, 3 search, 4 go; 0 and any other value give no
            // action.
            switch (returnType) {
	            case 0:
	                edit.setImeOptions(imeOptions | EditorInfo.IME_ACTION_NONE);
	                break;
	            case 1:
	                edit.setImeOptions(imeOptions | EditorInfo.IME_ACTION_DONE);
	                break;
	            case 2:
	                edit.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEND);
	                break;
	            case 3:
	                edit.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEARCH);
	                break;
	            case 4:
	                edit.setImeOptions(imeOptions | EditorInfo.IME_ACTION_GO);
	                break;
	            default:
	                edit.setImeOptions(imeOptions | EditorInfo.IME_ACTION_NONE);
	                break;
            }
            
            //set max length
    		if(maxLength > 0)
    		{
    			// Appends a LengthFilter to the filters already set instead of replacing them, so
    			// the field's own filters stay active; a maxLength of 0 or below adds no limit.
    			InputFilter[] oldfilters = edit.getFilters(); 
    			InputFilter[] newfilters = new InputFilter[oldfilters.length + 1]; 
    			for(int i =0; i < oldfilters.length; i++)
    			{
    				newfilters[i] = oldfilters[i];
    			}
    			newfilters[oldfilters.length] = new InputFilter.LengthFilter(maxLength);
    			edit.setFilters(newfilters);
    		}
    		
           edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
               @Override
               public boolean onEditorAction(TextView textView, final int actionId, KeyEvent keyEvent) {
                   // The text is captured now; the Lua call runs later on the GL thread and reads
                   // nHandler at that time.
                   final String text = edit.getText().toString();
                   PluginHelper.runOnGLThread(new Runnable() {
                       public void run() {
               				PluginHelper.callLuaFunctionWithString(InputBoxMessage.this.nHandler, text);
               				PluginHelper.removeLuaFunction(InputBoxMessage.this.nHandler);
               				// Set to 0 after removal, so the payload no longer refers to the
               				// removed handler.
               				InputBoxMessage.this.nHandler = 0;
               			}
               		});
               	
                   if (dialog != null) {
                       dialog.dismiss();
                       dialog = null;
                   }
                   
                   // Returning false leaves the event unconsumed, so the field's default action
                   // handling still runs.
                   return false;
               }
           });
	    }
	}
	
	
	/**
	 * Payload for showEditBoxDialog, carrying the same field codes as InputBoxMessage.
	 */
	public static class EditBoxMessage
	{
		public String title;
		public String content;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		public int maxLength;
		public int nHandler;
		public EditBoxMessage(String title, String content, int inputMode,
				int inputFlag, int returnType, int maxLength, int handler) {
			this.content = content;
			this.title = title;
			this.inputMode = inputMode;
			this.inputFlag = inputFlag;
			this.returnType = returnType;
			this.maxLength = maxLength;
			this.nHandler = handler;
		}
	}
	
	/**
	 * Payload for showDialog; mbType selects the button layout, and nHandler names the Lua
	 * function that receives "1" or "0".
	 */
	public static class DialogMessage
	{
		public String titile;
		public String message;
		public int mbType;
		public int nHandler;
		public DialogMessage(String title, String message, int type, int handler) {
			this.titile = title;
			this.message = message;
			this.mbType = type;
			this.nHandler = handler;
		}
	}
}
