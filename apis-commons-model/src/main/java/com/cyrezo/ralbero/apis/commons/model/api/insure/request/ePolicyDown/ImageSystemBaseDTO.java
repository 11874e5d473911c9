/*
 * Base data identifying who makes an image request: managing organization, operator code, name and
 * system role, and branch type.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * All five fields are plain strings with no checks, so the builder accepts any mix, including
 * nulls.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ImageSystemBaseDTO implements Serializable {

    // 	管理机构
    String comCode;

    // 	人员编码
    String operator;

    // 	操作人员姓名
    String operatorName;

    // 	操作员系统角色编码
    String operatorRole;

    // 	网点类型
    String netType;

}
