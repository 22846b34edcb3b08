package com.meldelix.ui;

import com.meldelix.api.DialogError;

import java.util.List;
import java.util.Map;

/**
 * Every callback is implemented natively. If the library is not loaded when a callback fires, it
 * throws UnsatisfiedLinkError.
 */
class RequestDialog$RequestDialogNativeDelegate implements RequestDialogListener
{ 
    public native void onRequestDialogDidFailLoadingFriends(RequestDialog dialog, DialogError error);
    public native boolean onRequestDialogShouldSendRequest(RequestDialog dialog, List list);
    public native void onRequestDialogDidSuccessfullySendRequest(RequestDialog dialog, List list, Map map);
    public native void onRequestDialogDidFailSendingRequest(RequestDialog dialog, List list, DialogError error);
    @Override
    public native void onRequestDialogClose(RequestDialog dialog);
}
