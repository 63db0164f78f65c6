/*
 * Has no fields or methods; its constructor accepts an OcrRemoteSource.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.ocr.OcrRemoteSource;

public class OcrRepository {

    public OcrRepository(OcrRemoteSource remoteSource) {
    }
}
