package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 保单利益-赔付限额
 * <li>限额代码 </li>
 * <li>限额名称</li>
 * <li>限额层次</li>
 * <li>项目（险种）代码</li>
 * <li>给付代码</li>
 * <li>限额值 </li>
 * <li>限额单位 </li>
 * <li>备注  </li>
 *
 */
@Data
@Builder
@AllArgsConstructor
public class LimitInfoDTO {

    /**
     * 限额代码
     */
    private String limitCode;

    /**
     * 限额名称
     */
    private String limitName;

    /**
     * 限额层次
     */
    private String limitLevel;

    /**
     * 项目（险种）代码
     */
    private String clauseCode;

    /**
     * 给付代码
     */
    private String benefitCode;

    /**
     * 限额值
     */
    private String limitValue;

    /**
     * 限额单位
     */
    private String limitUnit;

    /**
     * 备注
     */
    private String remark;
}
