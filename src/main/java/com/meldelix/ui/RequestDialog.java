package com.meldelix.ui;

import android.app.Dialog;

import com.meldelix.api.DialogError;

import java.util.List;
import java.util.Map;

public final class RequestDialog extends Dialog
{
    private DialogTracker tracker;
    private RequestDialogListener closeListener;

    protected RequestDialog()
    {
        super(null);
    }

	/**
	 * Method which will be called then the user presses the back button on the
	 * dialog view.
	 */
	@Override
	public final void onBackPressed()
    {
        // When a close listener is set, back is left to it and the dialog is not dismissed here.
        // Without one, the default dismiss runs.
        if(closeListener != null)
        {
            closeListener.onRequestDialogClose(this);
            return;
        } else
        {
            super.onBackPressed();
            return;
        }
	}

    /**
     * Method which is called when the dialog is started. Starts the tracker.
     */
    @Override
    public final void onStart()
    {
        super.onStart();
        // The tracker runs only while the dialog is started and is stopped in onStop.
        tracker.start();
    }

    /**
     * Method which is called when the dialog is stopped. Stops the tracker.
     */
    @Override
    public final void onStop()
    {
        super.onStop();
        tracker.stop();
    }

    /**
     * Every callback is implemented natively. If the library is not loaded when a callback fires, it
     * throws UnsatisfiedLinkError.
     */
    static class RequestDialogNativeDelegate implements RequestDialogListener
    {
        public native void onRequestDialogDidFailLoadingFriends(RequestDialog dialog, DialogError error);
        public native boolean onRequestDialogShouldSendRequest(RequestDialog dialog, List list);
        public native void onRequestDialogDidSuccessfullySendRequest(RequestDialog dialog, List list, Map map);
        public native void onRequestDialogDidFailSendingRequest(RequestDialog dialog, List list, DialogError error);
        @Override
        public native void onRequestDialogClose(RequestDialog dialog);
    }
}
