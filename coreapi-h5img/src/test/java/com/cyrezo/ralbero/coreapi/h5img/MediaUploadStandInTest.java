/*
 * Calls MediaUploadApiImpl directly, without Spring, to upload files in one batch to the image
 * service at the base URL taken from the apis.standin.base system property. The request names a
 * consumer, a business number and one upload meta per file, and the reply is expected to list one
 * image node per uploaded file. A second test removes the business number and expects the client
 * to throw before anything is sent.
 */
package com.cyrezo.ralbero.coreapi.h5img;

import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.coreapi.h5img.impl.MediaUploadApiImpl;
import com.sylarix.image.client.dto.ImgBatchUploadMetaDTO;
import com.sylarix.image.client.dto.ImgBatchUploadRequestDTO;
import com.sylarix.image.client.dto.ImgBusiDTO;
import com.sylarix.image.client.dto.RequestHeadDTO;
import com.sylarix.image.exception.ImgClientException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** Batch upload to the image service stand-in (base URL as apis.coreapi.serv.batchUploadFile.url). */
class MediaUploadStandInTest {

    /**
     * The system property lets a run point the test at another server; otherwise a local port is
     * used.
     */
    private static final String URL = System.getProperty("apis.standin.base", "http://127.0.0.1:8090");

    private final MediaUploadApi mediaUploadApi = new MediaUploadApiImpl();

    /**
     * The meta's file name matches the file written in the test, so the node returned for it can
     * be checked by name.
     */
    private static ImgBatchUploadRequestDTO request() {
        RequestHeadDTO head = new RequestHeadDTO();
        head.setConsumerID("apis");
        head.setConsumerPWD("apis-pwd");
        head.setOptUserCode("apis");
        ImgBusiDTO busi = new ImgBusiDTO();
        busi.setAppCode("UW");
        busi.setBusinessNo("T2024000001");
        busi.setBusiComCode("apis");
        ImgBatchUploadMetaDTO meta = new ImgBatchUploadMetaDTO();
        meta.setFileOrgName("id-card.jpg");
        meta.setImgType("|UWA_A|UWA_A99|");
        ImgBatchUploadRequestDTO dto = new ImgBatchUploadRequestDTO();
        dto.setHeadDto(head);
        dto.setBusiDto(busi);
        dto.setUploadMetas(Collections.singletonList(meta));
        return dto;
    }

    @Test
    void multipartUploadReturnsOneNodePerFile(@TempDir Path dir) throws Exception {
        // Four bytes, so the node's reported file size is expected to be 4.0.
        File file = Files.write(dir.resolve("id-card.jpg"), new byte[]{1, 2, 3, 4}).toFile();

        ClaimMediaCommitResult result = mediaUploadApi.batchUpload(URL, request(), Collections.singletonList(file));

        // String.valueOf compares the status as text whatever numeric or string type it has.
        assertEquals("0", String.valueOf(result.getHeadDto().getStatus()));
        assertEquals(1, result.getSize());
        assertEquals("id-card.jpg", result.getImgNodes().get(0).getFileName());
        assertEquals(4.0, result.getImgNodes().get(0).getFileSize(), 0.001);
    }

    @Test
    void missingBusinessNumberFailsBeforeSending() {
        ImgBatchUploadRequestDTO dto = request();
        dto.getBusiDto().setBusinessNo(null);
        // The file list is null because validation is expected to fail before any file is read.
        assertThrows(ImgClientException.class, () -> mediaUploadApi.batchUpload(URL, dto, null));
    }
}
