/*
 * Public entry point that stores app settings, starts anonymous sign-in and resolves which stored
 * session is active. init fills SdkState and then runs MeldelixInitializer;
 * authenticateAnonymously requires that state and runs AnonymousAuthTask off the caller's thread.
 * Sessions live in SdkState's SessionStore keyed by a social network id: 1 via setSession, 24 via
 * access$100, and 104 read by getActiveSession. A stored anonymous session is announced through
 * onSessionStarted, which notifies Events and sends attribution tracking.
 */
package com.meldelix.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public enum Meldelix
{
	INSTANCE;

	protected static void log(int level, String tag, String message)
	{
		Logger.log(level, tag, message);
	}

	/**
	 * Only id 1 sessions are accepted; a wrong id throws before the store is touched, and null
	 * removes the id 1 entry.
	 */
	protected static void setSession(Session session)
	{
		if(session != null)
		{
			if(session.getSnid() != 1)
				throw new IllegalArgumentException("session.getSnid() != Session.SOCIAL_NETWORK_ID_FACEBOOK");
				SessionStore sessionStore = SdkState.INSTANCE.getSessionStore();
				sessionStore.putSession(session);
		} else
		{
			SdkState.INSTANCE.getSessionStore().removeSession(1);
		}
	}

	// Stores the anonymous session of a finished authentication and reports whether it succeeded.
	static boolean access$100(Meldelix meldelix, AuthResult result)
	{
		boolean succeeded;
		// A null error counts as success even when the result is null, which clears the id 24
		// entry and still notifies with a null session.
		if(result.getError() == null)
		{
			Session session = (Session)result.getResult();
			if(session != null)
			{
				if(session.getSnid() != 24)
					throw new IllegalArgumentException("session.getSnid() != Session.SOCIAL_NETWORK_ID_ANONYMOUS");
				SdkState.INSTANCE.getSessionStore().putSession(session);
			} else
			{
				SdkState.INSTANCE.getSessionStore().removeSession(24);
			}
			meldelix.onSessionStarted(session);
			succeeded = true;
		} else
		{
			Logger.log(5, "Meldelix.INSTANCE", "Anonymous authentication failed " + result.getError());
			succeeded = false;
		}
		return succeeded;
	}

	public static int getAppId()
	{
		return SdkState.INSTANCE.getAppId();
	}

	public static String getAppKey()
	{
		return SdkState.INSTANCE.getAppKey();
	}

	final void onSessionStarted(Session session)
	{
		// Events reports this as type 0 with status taken from the session; the source is set to
		// direct before the three tracking calls are queued and sent together.
		Events.INSTANCE.notifySessionChanged(EventType.SESSION_CHANGED, session);
		Attribution.setSource("direct");
		TrackingBatch batch = new TrackingBatch();
		batch.add(Attribution.getPrimaryAssociate(), new TrackCallTask(this, "track.logAssociate"));
		batch.add(Attribution.getSecondaryAssociate(), new TrackCallTask(this, "track.logAssociate"));
		batch.add(Attribution.getVisit(), new TrackCallTask(this, "track.logVisit"));
		batch.send(new TrackBatchCallback(this));
	}

	public final void init(Context context, String appKey, int appId)
	{
	 synchronized(Meldelix.this)
	 {
	  SdkState.INSTANCE.initialize(context, appKey, appId);
	  MeldelixInitializer.initialize();
	  return;
	 }
	}

	public final void authenticateAnonymously(AuthCallback callback)
	{
		// A context in SdkState is the sign that init ran; the task runs in the background, so the
		// callback result arrives after this returns.
		boolean isInitialized = SdkState.INSTANCE.getContext() != null;
		if(!isInitialized)
		{
			throw new IllegalStateException("Unable to authenticate anonymous user session, the Meldelix API must be initialized first");
		} else
		{
			BackgroundRunner.run(new AnonymousAuthTask(this, callback));
			return;
		}
	}

	public final void trackEvent(String eventId, String category, long value, AuthCallback callback)
	{
		List accountIds = new ArrayList();
		accountIds.add(eventId);
		AccountLoader.load(accountIds, new TrackSessionTask(this, eventId, category, value, callback));
	}

	protected static SharedPreferences getPreferences()
	{
		return SdkState.INSTANCE.getPreferences();
	}

	protected static String getStoredValue()
	{
		return SdkState.INSTANCE.getStoredValue();
	}

	public static Session getActiveSession()
	{
		Session activeSession = null;
		SessionStore sessionStore = SdkState.INSTANCE.getSessionStore();
		if(sessionStore == null)
		{
			activeSession = null;
		} else
		{
			// Lookup order is id 104, then 1, then 24; with only 1 and 24 stored the id 1 session
			// wins, and a missing store yields null.
			activeSession = sessionStore.getSession(104);
		}
		if(activeSession == null)
			activeSession = getFacebookSession();
		if(activeSession == null)
		{
			sessionStore = SdkState.INSTANCE.getSessionStore();
			if(sessionStore != null)
				activeSession = sessionStore.getSession(24);
		}
		return activeSession;
	}

	public static Session getFacebookSession()
	{
		SessionStore sessionStore = SdkState.INSTANCE.getSessionStore();
		if(sessionStore == null)
		{
			return null;
		} else
		{
			return sessionStore.getSession(1);
		}
	}

    public final native boolean initJNI(Context context);
}
