/*
 * Body of the query-download response: a count, one archive link and a list of image nodes.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ImageQueryDownResponseDTO implements Serializable {

    /**
     * Boxed Integer, so it stays null when the response leaves it out.
     */
    Integer size;

    String zipUrl;

    List<ImageNodeDTO> imageNodes;
}
