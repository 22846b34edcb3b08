/*
 * Fades the music out in 50 ms steps, setting the volume to the remaining fraction of the fade,
 * and stops the player when nothing remains.
 */
package com.beldara.UE3;

final class VolumeFadeOutTask implements Runnable
{
    final UE3JavaApp app;

    VolumeFadeOutTask(UE3JavaApp app)
    {
        this.app = app;
    }

    public final void run()
    {
        // If playback stops or the player is gone, the loop ends without posting again.
        if (app.musicPlayer != null && app.musicPlayer.isPlaying())
        {
            app.decrementFadeOut();
            if (app.fadeOutRemaining <= 0.0F)
            {
                app.musicPlayer.stop();
            }
            else
            {
                // For example, 1.0 remaining of a total of 2.0 sets the volume to 0.5.
                float volume = app.fadeOutRemaining / app.fadeOutTotal;
                app.musicPlayer.setVolume(volume, volume);
                app.handler.postDelayed(this, 50L);
            }
        }
    }
}
