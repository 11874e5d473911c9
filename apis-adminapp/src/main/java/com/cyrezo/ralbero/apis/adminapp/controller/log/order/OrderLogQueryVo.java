/*
 * Carries channel-order log filters: document numbers, channel and user codes, status, and
 * start/end string pairs for create time, date and BaoTime.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.order;

import lombok.Data;

/**
 * 接受前端传过来的查询参数
 */
@Data
public class OrderLogQueryVo {
    private String policyNo;
    private String proposalNo;

    private String channelCode;
    private String userCode;
    private String startCreateTime;
    private String endCreateTime;
    private String startDate;
    private String endDate;
    private String startBaoTime;
    private String endBaoTime;
    private String status;

    private String orderNo;
    private String renewalPolicyNo;
}
