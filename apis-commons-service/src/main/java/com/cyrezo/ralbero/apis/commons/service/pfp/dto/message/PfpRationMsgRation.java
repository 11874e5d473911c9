package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import lombok.Data;

/**
 * <p>Description: 产品方案消息</p>
 **/
@Data
public class PfpRationMsgRation {
    
    //被保险人适用年龄上限
    private String ageMax;
    
    //被保险人适用年龄下限
    private String ageMin;
    
    // 审核人
    private String auditor;
    
    // 取消原因
    private String cancelReason;
    
    //险种分类代码
    private String classCode;
    
    //附加险主险代码
    private String compositeProductCode;
    
    //创建人
    private String createBy;
    
    // 用户类型
    private String customerType;
    
    // 承保标识
    private String flag;
    
    // 创建时间
    private long gmtCreate;
    
    // 更新时间
    private long gmtModified;
    
    // 商品代码
    private String goodsCode;
    
    // 处理人
    private String handler;
    
    private int id;
    
    //投保期限类型
    private String insuredaysType;
    
    // 失效日期
    private long invalidDate;
    
    // 是否自动续保
    private String isAutoRenew;
    
    // 是否删除
    private String isDeleted;
    
    // 是否支持家庭单
    private String isSupportFamily;
    
    // 是否支持续保
    private String isSupportRenew;
    
    // 更新人
    private String modifiedBy;
    
    //保费交费类型
    private String paymentType;
    
    //保费类型
    private String premiumType;
    
    //产品代码
    private String productCode;
    
    // 产品名称
    private String productName;
    
    // 规则编号
    private String rationCode;
    
    // 规则英文名称
    private String rationEname;
    
    // 规则标识
    private String rationFlag;
    
    // 规则名称
    private String rationName;
    
    //规则费率区分标识
    private String rationRateType;
    
    // 规则类型
    private String rationType;
    
    // 规则版本
    private int rationVersion;
    
    //关联规则代码
    private String relateRationCode;
    
    // 可续保天数
    private int renewableDays;
    
    // 最高可续保年龄
    private int renewableMaxAge;
    
    //生效日期
    private long validDate;
    
    // 有效状态
    private String validStatus;
    
    // 变更内容
    private String versionChangelog;
    
    // 版本描述
    private String versionRemark;
    
    // 版本状态
    private String versionStatus;
    
    // 投保人与被保险人关联关系范围
    private String appliRelation;
    
    // 被保险人职业
    private String insuredOccupation;
    
    //是否为赠送保险
    private String isGiftRisk;
    
    // 宽限期
    private String gracepperiod;
    
    // 出单地区
    private String issueArea;
    
    // 生效规则
    private Integer validRule;
    
    // 基准日期来源
    private Integer datumType;
    
    // 内部规则编号
    private String innerRation;
    
    // 外部规则编号
    private String outwithRation;
    
    // 内部规则：到期前可续保天数
    private Integer innerBeforeRenewalDays;
    
    // 内部规则：到期后可续保天数
    private Integer innerAfterRenewalDays;
    
    // 外部规则：到期前可续保天数
    private Integer outwithBeforeRenewalDays;
    
    // 外部规则：到期后可续保天数
    private Integer outwithAfterRenewalDays;
}
