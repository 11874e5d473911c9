/*
 * Holds the times, source, status and guide entries of a claim collection; Lombok supplies
 * accessors, a builder, and both all-field and empty constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class CollectInfoDTO {
    private Date claimApplyTime;

    private Date notifyTime;

    private Date supReqTime;

    private Date supRespTime;

    private Date endTime;

    private String source;

    private String status;

    /**
     * Stays null unless set explicitly.
     */
    private List<CollectguideInfoDTO> collectguideInfo;

    private String remark;
}
