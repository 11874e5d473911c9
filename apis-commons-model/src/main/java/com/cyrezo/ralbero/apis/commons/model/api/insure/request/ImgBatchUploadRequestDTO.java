/*
 * Groups image metadata entries for a batch upload under an order number and link number; @Data
 * still generates accessors for the package-private list.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ImgBatchUploadRequestDTO {

    private String orderNo;

    private String linkNo;

    List<ImgMetaDTO> imgList;

}
