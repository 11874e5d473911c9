/*
 * File reference made of url, name and type strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

@Data
public class ImgFileDTO {

    private String fileUrl;

    private String fileName;

    private String fileType;
}
