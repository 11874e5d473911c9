/*
 * Body of the image query-download request, grouping who is asking with what is asked for.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ImageQueryDownRequestDTO implements Serializable {

    /**
     * Organization code, operator code, name, role and branch type, as laid out in
     * ImageSystemBaseDTO.
     */
    ImageSystemBaseDTO baseData;

    ImageSystemMetaDTO metaData;

}
