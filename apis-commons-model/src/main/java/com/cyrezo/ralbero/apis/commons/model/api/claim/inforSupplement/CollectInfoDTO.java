/*
 * Describes one supplementary claim document: code, name, picture count, section name and path,
 * and one image as Base64 text. Lombok adds accessors, both constructors, a builder and value
 * equality.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.inforSupplement;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * @ClassName CollectInfoDTO
 *
 */
@Setter
@Getter
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
@EqualsAndHashCode
public class CollectInfoDTO {
    private String docCode;//补齐单证

    /**
     * The count is a string, not a number.
     */
    private String picCount;

    private String docName;

    private String sectionUrl;//index path

    private String sectionName;

    private String docBase64FileContent;// 单张base64Img
}
