/*
 * Data holder nesting a list of SDCollectInfoDTO; Lombok gives accessors, equality and a builder,
 * but with no empty constructor, only the builder or all-field constructor create it.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 补充信息请求dto
 */
@Builder
@Data
@AllArgsConstructor
public class SDInforSupplementRequestDTO {


    private String registNo;
    private Date claimApplyTime;
    private Date notifyTime;
    private Date submissionTime;
    private Date supReqTime;
    private Date supRespTime;
    private String status;
    private Date endTime;
    private String packageNo;
    private String source;
    private String claimUpConfirmType;
    private String msgContent;
    /**
     * Builder and setter keep the given list reference, so later edits to that list show here.
     */
    private List<SDCollectInfoDTO> collectInfoList;

}
