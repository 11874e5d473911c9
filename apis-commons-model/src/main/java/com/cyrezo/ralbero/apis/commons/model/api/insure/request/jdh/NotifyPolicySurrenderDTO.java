package com.cyrezo.ralbero.apis.commons.model.api.insure.request.jdh;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Every field is a plain String, codes and dates included, so nothing here checks their values.
 * The no-args constructor and Lombok setters let JSON binding fill it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NotifyPolicySurrenderDTO {

    /**
     * 企业token
     */
    String companyToken;

    /**
     * 保单号
     */
    String  policyNo;

    /**
     * 退保日期
     */
    String surrenderDate;

    /**
     * 退保申请生效日期
     */
    String surrenderEffectDate;

    /**
     * 	退保类型
     * 0:终止保单(全单退保)
     * 2:抽档(定期)
     * 4:抽档(不定期)
     */
    String edorFlag;

    /**
     * 实际退费方式
     * 0:按日退费
     * 1:按月退费
     * 为空时,默认日退费;
     */
    String dayFlag;

    /**
     *保全等待期时间截止标记
     * 1:14天
     * 2:1个月
     * 3:3个月
     * 4:6个月
     * 5:当日
     * 6:1周
     */
    String partFlag;

    /**
     * 保单中的独立保障ID
     */
    String surrenderProtectId;


}
