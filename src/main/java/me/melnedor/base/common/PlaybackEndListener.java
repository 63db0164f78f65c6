package me.melnedor.base.common;

/**
 * Leaves every callback empty except b. Subclasses only implement onPlaybackEnded.
 */
public abstract class PlaybackEndListener implements com.google.android.exoplayer2.n.a
{
    @Override
    public void b(final boolean playWhenReady, final int playbackState) {
        // 4 is the ended playback state
        if (playbackState == 4) {
            this.onPlaybackEnded();
        }
    }
    
    @Override
    public void c(final boolean isLoading) {
    }
    
    @Override
    public void d(final int repeatMode) {
    }
    
    @Override
    public void h() {
    }
    
    @Override
    public void i(final com.google.android.exoplayer2.source.m trackGroups, final com.google.android.exoplayer2.trackselection.g trackSelections) {
    }
    
    @Override
    public void j(final com.google.android.exoplayer2.m parameters) {
    }
    
    @Override
    public void k(final com.google.android.exoplayer2.s timeline, final Object manifest) {
    }
    
    public abstract void onPlaybackEnded();
}
