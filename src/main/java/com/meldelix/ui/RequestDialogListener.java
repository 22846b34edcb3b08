/*
 * Receives the closed dialog itself, so one listener can tell dialogs apart.
 */
package com.meldelix.ui;

/** Hears that a request dialog was closed. */
public interface RequestDialogListener
{
    void onRequestDialogClose(RequestDialog dialog);
}
