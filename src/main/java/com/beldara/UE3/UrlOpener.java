/*
 * Opens a URL in whichever app handles viewing it, by starting a VIEW intent from the app.
 */
package com.beldara.UE3;

import android.content.Intent;
import android.net.Uri;

final class UrlOpener implements Runnable
{
    final UE3JavaApp app;
    final String url;
    
    UrlOpener(UE3JavaApp app, String url)
    {
        this.app = app;
        this.url = url;
    }

    public final void run()
    {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // The viewer opens as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
