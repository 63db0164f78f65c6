/*
 * Narrows the player's event listener to one hook: subclasses implement onPlaybackEnded, which is
 * called when a state change reports the ended state, and the other events overridden here have
 * empty bodies.
 */
package me.melnedor.base.common;

public abstract class PlaybackEndListener implements com.google.android.exoplayer2.Player.EventListener
{
    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        // 4 is the ended playback state
        if (playbackState == 4) {
            // playWhenReady is not checked, so the hook runs whether or not playback was set to
            // continue.
            this.onPlaybackEnded();
        }
    }
    
    @Override
    public void onLoadingChanged(final boolean isLoading) {
    }
    
    @Override
    public void onRepeatModeChanged(final int repeatMode) {
    }
    
    @Override
    public void onSeekProcessed() {
    }
    
    @Override
    public void onTracksChanged(final com.google.android.exoplayer2.source.TrackGroupArray trackGroups, final com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
    }
    
    @Override
    public void onPlaybackParametersChanged(final com.google.android.exoplayer2.PlaybackParameters parameters) {
    }
    
    @Override
    public void onTimelineChanged(final com.google.android.exoplayer2.Timeline timeline, final Object manifest, final int reason) {
    }
    
    /**
     * Takes no arguments, so anything the end-of-playback work needs must be held by the subclass.
     */
    public abstract void onPlaybackEnded();
}
