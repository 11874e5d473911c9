/*
 * Request payload describing an insured person, where Bean Validation marks name, credential type
 * and number, social security flag and relaType as required, while gender and birthday may be
 * absent. Lombok supplies accessors, a builder and both constructors.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req;

import com.alibaba.fastjson.annotation.JSONField;

import java.time.LocalDate;

import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor // 用于 Builder
@NoArgsConstructor
public class MxStakeholderInfo {

    @NotBlank(message = "被保人姓名不能为空")
    @JSONField(name = "name")
    private String insuredName;

    @NotBlank(message = "证件类型不能为空")
    private String credentialType;

    @NotBlank(message = "证件号码不能为空")
    private String credentialNo;

    private String gender;

    private LocalDate birthday;

    @NotBlank(message = "是否有社保标识不能为空")
    private String socialSecurityType;

    @NotBlank(message = "投被保人关系不能为空")
    private String relaType;
}
