package com.pelretia.common;

/**
 * Gives the SDK its SCP: the one already loaded, the stored one, or a fresh download.
 */
public class ScpLoader {

    public EntitySCP scp;
    public LoadListener listener;
    public ScpDownloadTask scpDownload;
    public ScpPreferences scpPrefs;

    public ScpLoader(ScpDownloadTask scpDownload, ScpPreferences scpPrefs) {
        this.scpDownload = scpDownload;
        this.scpPrefs = scpPrefs;
    }

    public void load(LoadListener listener) {
        this.listener = listener;
        final ZenrezoProvider provider = ZenrezoProvider.instance;
        if (scp == null) {
            scp = scpPrefs.getScp();
            // The stored SCP may have been written after the service manager was made.
            if (scp != null && provider.scpRepository != null) {
                provider.scpRepository.updateAvailableServices(scp);
            }
        }
        if (scp != null) {
            listener.onLoaded();
            return;
        }

        final ScpChangeHandler changeHandler = new ScpChangeHandler(provider.context, listener,
                provider.getScpRepository(), scpPrefs, provider.userPrefs, provider);
        // Nothing is stored, so the refresh interval does not apply.
        scpDownload.download(changeHandler, true);
    }

    public interface LoadListener {
        void onLoaded();

        void onLoadFailed(String message);
    }
}
