/*
 * Carries one policy record from a policy search as a plain bean, with Lombok generating
 * accessors, equality, both constructors and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
public class EcifPolicySearchResponse implements Serializable {
    private String policyNo;//保单号
    private String policySts;//保单状态
    private Date policyStartDate;//保险起期
    private Date policyEndDate;//保险止期
    private String insuredName;//被保险人
    /**
     * Fastjson reads and writes this field under the key "Product_line" instead of its field name,
     * and productName likewise uses "Product_name"; all other fields keep their Java names.
     */
    @JSONField(name = "Product_line")
    private String productLine;//产品线
    @JSONField(name = "Product_name")
    private String productName;//产品名称
    private String licensePlate;//车牌号
    private String vinNo;//VIN码
    private String engineNo;//发动机号
    /**
     * BigDecimal keeps the premium exact, avoiding binary floating-point rounding.
     */
    private BigDecimal sumPremiums;//保费
    private Date policyGenerationDate;//保单出单日期
    private String contractId;//收单人员工号（ECIF Contract ID）
    private String appName;//自主发起系统名称
    private String identifyNumber;//收单人员证件号码
    private String identifyType;//收单人员证件类型
    private String blnChn;//收单人员银保通信息
    private String custSource;//收单人员客户端设备类型

}
