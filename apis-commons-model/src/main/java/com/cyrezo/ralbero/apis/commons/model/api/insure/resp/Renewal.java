package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * 续保信息
 */
@Data
@Builder
@AllArgsConstructor
public class Renewal {

    /**
     * 是否可续保标识
     */
    private String renewableFlag;

    /**
     * 计划升级时：是否问卷标识(0：非问卷，1：问卷)
     */
    private String questionnaireFlagWhenPlanPromote;

    /**
     * 可续保产品集合
     */
    private List<PlanDTO> renewablePlanList;

    /**
     * 是否自动转续保（0：非自动转续保，1：自动转续保）
     */
    private String autoTransRenewFlag;

    /**
     * 是否支持自动转账标识（1：是，0：否）
     */
    private String autoDeduction;

    /**
     * 账户名
     */
    private String accountName;

    /**
     * 银行代码
     */
    private String bankType;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 银行账号
     */
    private String account;

    /**
     * 是否仅支持保全下保单续保修改标识（0：否;1：是）
     */
    private String onlyEndorsementAr;

}
