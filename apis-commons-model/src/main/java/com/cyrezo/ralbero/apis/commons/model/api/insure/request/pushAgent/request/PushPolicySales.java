/*
 * Carries one salesperson's code and name for an agent push request.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * With no no-argument constructor, instances come from the builder or the two-argument
 * constructor.
 */
@Data
@Builder
@AllArgsConstructor
public class PushPolicySales {

    /**
     * 人员代码，销售人员的渠道统一工号,对转账牌的处理策略，把场景码下面的第一个既是保单的销售收费员，剩余的是推广形成的业务活动增员
     */
    private String agentCode;

    /**
     * 人员姓名
     */
    private String agentName;
}
