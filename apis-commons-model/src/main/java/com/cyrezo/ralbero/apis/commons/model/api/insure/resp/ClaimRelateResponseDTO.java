/*
 * Lombok data object carrying an external ID, business number, count and image nodes for linking a
 * claim to a user.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ImgNode;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.List;

/**
 * 理赔关联用户信息
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@Builder
@ToString
public class ClaimRelateResponseDTO {
    private String externalID;
    private String businessNo;
    //可理赔保单列表长度
    private int size;

    /**
     * Nothing keeps size in step with this list, and an unset size stays 0.
     */
    private List<ImgNode> imgNodes;

}
