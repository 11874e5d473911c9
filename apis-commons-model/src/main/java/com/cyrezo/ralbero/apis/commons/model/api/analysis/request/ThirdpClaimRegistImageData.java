/*
 * One attached file of a third-party claim registration: type, URL, name and image id, all
 * strings.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import lombok.Data;

@Data
public class ThirdpClaimRegistImageData {

    private String dataType;

    private String dataUrl;

    private String dataName;

    private String imageId;
}
