/*
 * Callbacks for audio playback stopping or failing to start, each identified by the audio URL.
 */
package com.dallerio.util.chartutil;

public interface MPlayListener {
    
    void onMediaPlayStop(String audioUrl);
    
    void onMediaPlayStartError(String audioUrl);
    
}
