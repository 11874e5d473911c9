/*
 * Mutable record of one file's type, name and URL as plain strings, with Lombok-generated
 * accessors, equals, hashCode and toString.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.Data;

@Data
public class ManUnderwriteFileInfo {

    private String fileType;

    private String fileName;

    private String fileUrl;
}
