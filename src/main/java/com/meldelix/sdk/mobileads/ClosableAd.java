/*
 * ScreenOffReceiver calls pause on the current ad when the screen goes off.
 */
package com.meldelix.sdk.mobileads;

/** An ad that follows the screen's pause and resume and can be closed with the back key. */
public interface ClosableAd {
    void pause();
    void resume();
    void close();
}
