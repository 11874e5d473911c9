/*
 * Holds one batch of bill reconciliation detail records with its task number, group code,
 * merchant, bill type and last-batch flag.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok supplies accessors, a builder and an all-fields constructor, but no no-argument
 * constructor.
 */
@Data
@AllArgsConstructor
@Builder
public class ThirdpBillCheckDetail {
    //账单对账明细列表
    private List<BillCheckDetailInfo> billCheckDetailInfos;
    //是否最后一订单（Y：是  N：否）
    private String isFinish;
    //对账任务号
    private String checkTaskNo;
    //业务组编码   XSOF001
    private String checkTaskGroupNo;
    //商户号
    private String merchantId;
    //账单类型（1 件单 2 年单）
    private String productItemType;
}
