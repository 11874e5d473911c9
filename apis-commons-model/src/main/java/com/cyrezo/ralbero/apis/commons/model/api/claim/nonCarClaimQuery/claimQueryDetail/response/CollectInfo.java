/*
 * Groups the document-collection timing, type, status and nested records of a claim query detail
 * response into one Lombok data class with a builder; any field the builder leaves unset stays
 * null.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 <collectInfo>
 **/
@Data
@Builder
@AllArgsConstructor
public class CollectInfo {

    /**
     * 报案时间
     **/
    private Date claimApplyTime;
    /**
     * 单证通知时间
     **/
    private Date documentInformDate;
    /**
     * 补充资料请求时间
     **/
    private Date supReqTime;
    /**
     * 补充资料返回时间
     **/
    private Date supRespTime;
    /**
     * 采集结束时间
     **/
    private Date endTime;
    /**
     * 0-纸质采集,1-影像上传采集
     **/
    private String docCollType;
    /**
     * 待采集,采集中,采集完成
     **/
    private String docUploadCollStatus;
    /**
     * 0-审核多出,1-出险人上传,2-定损时提供,3-系统共享,4-报案提供
     **/
    private String source;
    /**
     * 待采集,采集中,采集完成
     **/
    private String status;
    /**
     * Nested guide entries; null rather than an empty list when not set.
     */
    private List<CollectguideInfo> collectguideInfo;
    private String remark;
    /**
     * Per-document collection records, null when the builder omits them.
     */
    private List<DocCollectRecInfo> docCollectRecInfo;
    private String packageNo;
    /**
     * Plain String list, null unless supplied.
     */
    private List<String> cNameList;

}
