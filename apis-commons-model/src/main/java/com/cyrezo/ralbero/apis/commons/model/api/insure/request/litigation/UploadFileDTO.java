/*
 * Couples file metadata with the file's raw bytes.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.Data;

@Data
public class UploadFileDTO {

    private LitigationFileDto file;

    private byte[] fileData;
}
