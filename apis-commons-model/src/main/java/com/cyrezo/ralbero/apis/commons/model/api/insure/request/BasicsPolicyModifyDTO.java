package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

/**
 * 基础保单数据修改请求数据实体
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class BasicsPolicyModifyDTO {

    /**
     * 序列号
     */
    private Integer serialNo;
    /**
     * 被保人姓名
     */
    private String insuredName;
    /**
     * 被保人证件类型
     */
    private String identifyType;
    /**
     * 被保人证件号
     */
    private String identifyNumber;
    /**
     * 基础保单公司
     */
    private String basicsPolicyCompany;
    /**
     * 基础保单单证号
     */
    private String basicsPolicyNo;
    /**
     * 基础保单生效日期
     */
    private Date basicsPolicyStartDate;
    /**
     * 基础保单失效日期
     */
    private Date basicsPolicyEndDate;
    /**
     * 被保人手机号
     */
    private String insuredIdvChatNo;

    /**
     * 被保人在校学校
     */
    private String insuredSchool;
    /**
     * 被保人大学毕业年份
     */
    private String graduateYear;
    /**
     * 紧急联系人与被保险人关系代码
     */
    private String linkerRelation;
    /**
     * 紧急联系人证件号码
     */
    @JSONField(name="linkeridentifyNumber")
    private String linkerIdentifyNumber;
    /**
     * 紧急联系人手机号码
     */
    private String linkerChatNo;
}
