/*
 * Holds one batch of reconciliation detail rows together with the task, task group, merchant and
 * product category those rows belong to.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import java.util.List;

import lombok.Builder;
import lombok.Data;

/**
 * Instances come from the Lombok builder, and the finish flag is kept as a String rather than a
 * boolean.
 */
@Data
@Builder
public class ThirdpBillCheckDetail {
    /**
     * 对账明细列表
     */
    private List<BillCheckDetailInfo> billCheckDetailInfos;

    /**
     * 是否终态
     */
    private String isFinish;

    /**
     * 对账任务号
     */
    private String checkTaskNo;

    /**
     * 对账任务组号
     */
    private String checkTaskGroupNo;

    /**
     * 商户号
     */
    private String merchantId;

    /**
     * 产品品类
     */
    private String productItemType;
}
