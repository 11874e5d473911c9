/*
 * Carries one review outcome for an application: the result code, the reviewer and contact, the
 * dates as strings, the amount, and the completion flag with its reason.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class LitigationOfflineSurrenderRequest {

    /**
     * 投保单号
     */
    private String bdh;

    /**
     * 审核结果 1-审核通过 2 -审核不通过
     */
    private Integer shjg;

    /**
     * 审核记人
     */
    private String shr;

    /**
     * 审核记人联系方式
     */
    private String shrlxfs;

    /**
     * 审核时间
     */
    private String shrq;

    /**
     * A Long wrapper, so it stays null unless set.
     */
    private Long tbje;

    /**
     * 0未 1已
     * 是否完成投保(0未 1已)
     */
    private Integer sfqetb;

    /**
     * 为什么未投保原因
     */
    private String wqetbyy;

    /**
     * 投保澄清时间
     */
    private String tbclsj;

    /**
     * 预计电子投保单时间
     */
    private String yjdzsj;
}
