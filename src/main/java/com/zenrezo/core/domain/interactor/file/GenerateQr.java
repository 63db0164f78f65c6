/*
 * Uploads a file through the file repository, Base64-encodes the URL the upload yields, and sends
 * that string to the rest service to request a QR code; the returned Completable completes when
 * that request completes, and fails if either step fails.
 */
package com.zenrezo.core.domain.interactor.file;

import android.util.Base64;

import com.zenrezo.core.data.repository.FileRepository;
import com.zenrezo.core.domain.interactor.CompletableInteractor;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.Scheduler;

import java.io.File;
import java.net.URL;

import me.melnedor.base.AppContext;

/**
 * <p>
 *     Uploads a file and sends its Base64 encoded URL to the API to generate a QR
 * </p>
 */
public class GenerateQr extends CompletableInteractor {
    public FileRepository qrRepository;
    public File file;
    /**
     * Passed to uploadFile2 as given, together with the file.
     */
    public boolean shouldRegenerate;

    public GenerateQr(Scheduler mainScheduler, AppContext appContext, FileRepository userRepository, File file, boolean shouldRegenerate) {
        super(mainScheduler, appContext);
        this.qrRepository = userRepository;
        this.file = file;
        this.shouldRegenerate = shouldRegenerate;
    }


    @Override public Completable build() {
        return qrRepository.uploadFile2(file, shouldRegenerate)
                .map(new Function<URL, String>() {
                    @Override public String apply(URL url) throws Exception {
                        // The URL text is encoded with the platform default charset and
                        // Base64.DEFAULT, which breaks output into lines of 76 characters and
                        // appends a trailing newline, so the service receives those line breaks
                        // too.
                        return Base64.encodeToString(url.toString().getBytes(), Base64.DEFAULT);
                    }
                })
                .flatMapCompletable(new Function() {
                    @Override
                    public Object apply(Object stringUrl) throws Exception {
                        // The rest client is reached through the repository's own fileDataSource,
                        // so the upload and the QR request go through the same data source.
                        return qrRepository.fileDataSource.restClient.getService().sendDataToGenerateQr((String) stringUrl);
                    }
                });
    }
}
