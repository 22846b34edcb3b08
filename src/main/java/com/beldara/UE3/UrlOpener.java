package com.beldara.UE3;

import android.content.Intent;
import android.net.Uri;

final class UrlOpener implements Runnable
{
    final UE3JavaApp app;
    final String url;
    
    UrlOpener(UE3JavaApp app, String str)
    {
        this.app = app;
        url = str;
    }

    public final void run()
    {
        // The URL is passed to the system unchanged; any installed handler for the scheme may open
        // it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // FLAG_ACTIVITY_NEW_TASK, so the viewer opens as its own task.
        intent.addFlags(0x10000000);
        app.startActivity(intent);
    }
}
