/*
 * Removes the on-screen text entry that KeyboardShowTask built, hands its text to native code
 * unless cancelled, and always marks the keyboard as hidden.
 */
package com.beldara.UE3;

import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

final class KeyboardHideTask implements Runnable
{
    final UE3JavaApp app;
    final boolean cancelled;
    
    KeyboardHideTask(UE3JavaApp app, boolean cancelled)
    {
        this.app = app;
        this.cancelled = cancelled;
    }

    public final void run()
    {
        if (app.keyboardLayout != null)
        {
            if (app.keyboardInput != null && !cancelled)
            {
                // The text is read before the references are cleared below. Surrounding spaces are
                // trimmed, so "  abc " arrives as "abc".
                app.NativeCallback_KeyboardFinished(app.keyboardInput.getText().toString().trim());
            }
            InputMethodManager imm = (InputMethodManager)app.getSystemService("input_method");
            imm.hideSoftInputFromWindow(app.keyboardInput.getWindowToken(), 0);
            ViewGroup parent = (ViewGroup)app.keyboardLayout.getParent();
            parent.removeView(app.keyboardLayout);
            // Clearing both references makes the next show task build a new layout instead of
            // finding this one.
            app.keyboardLayout = null;
            app.keyboardInput = null;
        }
        app.keyboardShown = false;
    }
}
