/*
 * Returns one page of claim notice records together with paging figures and the claim and report
 * numbers. Lombok supplies accessors, a builder and both constructors; unlike ClaimNoticeInfoDTO,
 * this class does not implement Serializable.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeInfo.resp;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ClaimNoticeInfoServiceResponseDTO {

    private Integer count; // 总记录数
    private Integer pageSize; // 每页记录数
    private Integer pageNo; // 当前页码
    private List<ClaimNoticeInfoDTO> claimInfoList; // 理赔通知信息列表
    private String claimNo; // 赔案号
    private String registNo; // 报案号

}
