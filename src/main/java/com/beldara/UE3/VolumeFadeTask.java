/*
 * Moves the music volume toward a target in steps of 0.1 every 50 ms, then sets the exact target
 * once the two are within 0.1 of each other.
 */
package com.beldara.UE3;

final class VolumeFadeTask implements Runnable
{
    final UE3JavaApp app;

    VolumeFadeTask(UE3JavaApp app)
    {
        this.app = app;
    }

    public final void run()
    {
        // A stopped or missing player ends the fade, and currentVolume keeps the last step it
        // reached.
        if (app.musicPlayer != null && app.musicPlayer.isPlaying())
        {
            // Going from 0.2 to 0.75, the steps give 0.3 through 0.7, then the gap of 0.05 ends
            // the loop at 0.75.
            if (Math.abs(app.targetVolume - app.currentVolume) > 0.1F)
            {
                float step;
                if (app.currentVolume < app.targetVolume)
                {
                    step = 0.1F;
                }
                else
                {
                    step = -0.1F;
                }
                float volume = step + app.currentVolume;
                app.musicPlayer.setVolume(volume, volume);
                app.currentVolume = volume;
                app.handler.postDelayed(this, 50L);
            }
            else
            {
                app.musicPlayer.setVolume(app.targetVolume, app.targetVolume);
                app.currentVolume = app.targetVolume;
            }
        }
    }
}
