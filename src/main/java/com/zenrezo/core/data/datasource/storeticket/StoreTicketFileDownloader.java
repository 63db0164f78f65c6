/*
 * Saves an HTTP response body into destinationDir and emits the saved file's absolute path. The
 * file is named from the last path segment of url with its extension dropped. URI and I/O failures
 * are printed and emitted as an Observable error instead of a path.
 */
package com.zenrezo.core.data.datasource.storeticket;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.ResponseBody;

public class StoreTicketFileDownloader implements Function<ResponseBody, Observable<String>> {

    public final StoreTicketContext source;
    public final String url;
    public final String destinationDir;

    public StoreTicketFileDownloader(StoreTicketContext source, String url, String destinationDir) {
        this.source = source;
        this.url = url;
        this.destinationDir = destinationDir;
    }

    @Override
    public Observable<String> apply(ResponseBody response) throws Exception {

        String savedPath = null;
        try {
            String path = new URI(url).getPath();
            // For the path "/a/b/ticket.pdf", lastSegment is "ticket.pdf" and fileName becomes
            // "ticket". Only the last dot counts, so "x.tar.gz" becomes "x.tar".
            String lastSegment = path.substring(path.lastIndexOf('/') + 1);
            // the file is stored under the last path segment without its extension
            String fileName = lastSegment.contains(".")
                    ? lastSegment.substring(0, lastSegment.lastIndexOf('.'))
                    : lastSegment;

            // FileOutputStream replaces any file of the same name already in destinationDir.
            File file = new File(destinationDir, fileName);
            byte[] fileReader = new byte[4096];
            // Try-with-resources closes both streams even when a read or write fails partway
            // through.
            try (InputStream in = response.byteStream();
                 OutputStream out = new FileOutputStream(file)) {
                while (true) {
                    int read = in.read(fileReader);
                    if (read == -1) {
                        out.flush();
                        // savedPath is set only after read returns -1, that is, once the whole
                        // body has been copied.
                        savedPath = file.getAbsolutePath();
                        break;
                    }
                    out.write(fileReader, 0, read);
                }
            }
        } catch (URISyntaxException | IOException e) {
            e.printStackTrace();
            return Observable.error(e);
        }
        return Observable.just(savedPath);
    }
}
