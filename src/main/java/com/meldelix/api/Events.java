/*
 * Keeps one shared object that forwards session events to native code and listens for network and
 * storage broadcasts. registerReceivers attaches the single connectivityReceiver to the
 * application context at most once, guarded by the registered flag and the enum's monitor.
 * notifySessionChanged turns an EventType and its payload into two integers for the native
 * sendJNINotification.
 */
package com.meldelix.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public enum Events
{
	INSTANCE;

    private List listeners;
    private boolean registered;
    private BroadcastReceiver connectivityReceiver;

    private Events()
    {
        listeners = new ArrayList();
        registered = false;
        connectivityReceiver = new ConnectivityReceiver(this, (byte) 0);
    }

    private native void sendJNINotification(int i, int j);

    /**
     * A null context leaves registered false, so a later call with a real context still registers;
     * registered is set only after both registrations.
     */
    protected final synchronized void registerReceivers(Context context) {
		if(!registered && context != null)
		{
			Context appContext = context.getApplicationContext();

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

			IntentFilter storageFilter = new IntentFilter();
			storageFilter.addAction("android.intent.action.MEDIA_MOUNTED");
			storageFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
			storageFilter.addAction("android.intent.action.MEDIA_EJECT");
			storageFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
			storageFilter.addAction("android.intent.action.MEDIA_REMOVED");
			// Media broadcasts carry a file URI, so this filter needs the scheme to match them,
			// while the connectivity broadcast has no data and would fail a filter with a scheme,
			// hence two filters.
			storageFilter.addDataScheme("file");

			appContext.registerReceiver(connectivityReceiver, intentFilter);

			appContext.registerReceiver(connectivityReceiver, storageFilter);

			registered = true;
		}
    }

	public final synchronized void notifySessionChanged(EventType eventType, Object obj)
	{
		for(Iterator i = listeners.iterator(); i.hasNext();)
		{
			i.next();
		}
		int type = 0;
		// 0 without a session, 1 if the session is valid, 2 otherwise
		int status = 0;
		try
		{
			// Example: a valid session gives (0, 1), an invalid one (0, 2), null (0, 0);
			// SESSION_EXPIRED gives (1, 0), and any other type reaches native as (0, 0).
			switch(eventType)
			{
				case SESSION_CHANGED:
					type = 0;
					Session session = (Session)obj;
					if(session != null)
						status = session.isValid() ? 1 : 2;
					break;

				case SESSION_EXPIRED:
					type = 1;
					break;
			}
			sendJNINotification(type, status);
		}
		catch(UnsatisfiedLinkError _ex)
		{
			// A missing native library surfaces here; the event is dropped and the error is
			// logged, not rethrown.
			Logger.log(4, "Events","UnsatisfiedLinkError, native Meldelix API event listeners will not receive EventType notifications: "+_ex.toString());
		}
	}
}
