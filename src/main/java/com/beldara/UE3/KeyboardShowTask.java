/*
 * Builds a text field once, overlaid on the game surface at the rectangle the caller gives, and
 * opens the soft keyboard on it; KeyboardHideTask removes it later. While the layout exists, a
 * repeat run only sets the shown flag, so there is never a second field.
 */
package com.beldara.UE3;

import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

final class KeyboardShowTask implements Runnable
{
    final UE3JavaApp app;
    final int bottomY;
    final int topY;
    final int leftX;
    final UE3JavaApp activity;
    final int width;
    
    KeyboardShowTask(UE3JavaApp app, UE3JavaApp activity, int bottomy, int topy, int leftx, int width)
    {
        this.app = app;
        this.activity = activity;
        bottomY = bottomy;
        topY = topy;
        leftX = leftx;
        this.width = width;
    }

    public final void run()
    {
        if (app.keyboardLayout == null)
        {
            app.keyboardLayout = new LinearLayout(activity);
            app.keyboardLayout.setOrientation(LinearLayout.VERTICAL);
            app.keyboardInput = new EditText(activity);
            // The field's height is the span between the two Y values, so topY 100 and bottomY 160
            // give 60 pixels.
            app.keyboardInput.setHeight(bottomY - topY);
            app.keyboardLayout.addView(app.keyboardInput, 0);
            // With surfaceHeight 720 and bottomY 160 this is 720 - 160 - 120 = 440, while the top
            // padding of topY moves the field down to its top edge.
            int paddingBottom = app.surfaceHeight - bottomY - 120;
            app.keyboardLayout.setPadding(leftX - 10, topY, 0, paddingBottom);
            // The width comes from the caller; the height matches the parent.
            app.addContentView(app.keyboardLayout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            app.keyboardInput.requestFocus();
            InputMethodManager inputmanager = (InputMethodManager)app.getSystemService("input_method");
            // Focus must be on the field first, or the soft keyboard has no target.
            inputmanager.showSoftInput(app.keyboardInput, InputMethodManager.SHOW_FORCED);
        }
        app.keyboardShown = true;
    }
}
