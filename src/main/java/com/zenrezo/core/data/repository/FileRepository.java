/*
 * Uploads a file as a multipart part named file and maps the server's reply to a URL through
 * FileUrlMapper.
 */
package com.zenrezo.core.data.repository;

import java.io.File;
import java.net.URL;

import com.zenrezo.core.data.datasource.file.FileRemoteSource;
import com.zenrezo.core.data.datasource.file.FileUrlMapper;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileRepository {

    public FileRemoteSource fileDataSource;

    public FileRepository(FileRemoteSource remoteSource) {
        fileDataSource = remoteSource;
    }

    public Single<URL> uploadFile2(File file, boolean picture) {
        FileRemoteSource source = fileDataSource;
        MultipartBody.Part part;
        // A picture is sent as image.jpg with image/jpeg and flag 1; anything else goes as
        // video.mp4 with video/mp4 and flag 0, whatever the file actually contains.
        if (picture) {
            part = MultipartBody.Part.createFormData("file", "image.jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), file));
        } else {
            part = MultipartBody.Part.createFormData("file", "video.mp4",
                    RequestBody.create(MediaType.parse("video/mp4"), file));
        }
        return source.restClient.getApi().uploadFile(part, picture ? 1 : 0).map(new FileUrlMapper(source));
    }
}
