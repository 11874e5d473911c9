package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * 出险人
 */
@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class RegistDamagePersonDTO {
    /**
     * 客户ID
     */
    private String customerId;
    //出险人姓名
    private String damagePersonName;
    //identifyType 证件类型
    private String identifyType;
    //证件号码
    private String identifyNo;
    //年龄
    private Integer damagePersonAge;
    //Sex 性别
    private String damagePersonSex;
    //职业
    private String damagePersonOccupation;
    //电话
    private String damagePersonPhone;
    //生日yyyy-MM-dd
    @JSONField(format="yyyy-MM-dd")
    private Date damagePersonBirthday;
    //与报案人关系
    private String reportorRelation;
    //备注
    private String remark;
}
