package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;

/**
 * 被保险人详细出单客户数据实体
 */
@AllArgsConstructor
@EqualsAndHashCode
@ToString
@Builder
@Data
public class EmployeeDTO {
    /**
     * 份数
     */
    private Integer serialNo;
    /**
     * 被保险人序号
     */
    private Integer itemNo;
    /**
     * 计划编码
     */
    private String planCode;
    /**
     * 计划名称
     */
    private String planName;
    /**
     * 被保险人客户码或EBAOCODE
     */
    private String insuredCode;
    /**
     * 被保险人姓名
     */
    private String insuredName;
    /**
     * 被保险人英文姓名
     */
    @JSONField(name = "insuredEName")
    private String insuredEname;
    /**
     * 被保险人证件类型
     */
    private String identifyType;
    /**
     * 被保险人证件号码
     */
    private String identifyNumber;
    /**
     * 初次加入日期
     */
    private Date contractStartDate;
    /**
     * 当前保险起期
     */
    private Date startDate;
    /**
     * 当前保险止期
     */
    private Date endDate;
    /**
     * 职业代码
     */
    private String occupationCode;
    /**
     * 职业
     */
    private String jobName;
    /**
     * 被保险人年龄
     */
    private String age;
    /**
     * 被保险人出生日期
     */
    private LocalDateTime birthday;
    /**
     * 被保险人性别
     */
    private String gendor;
    /**
     * 员工月收入
     */
    private Integer selfMonthIncome;
    /**
     * 员工年收入
     */
    private Integer yearWage;
    /**
     * 员工社保标示
     */
    private String socialSecurityFlag;
    /**
     * 终止保险日期
     */
    private Date contractEndDate;
    /**
     * 企业客户码或EBBASECODE
     */
    private Integer companyNo;
    /**
     * 企业名称
     */
    private String companyName;
    /**
     * 个人保费
     */
    private BigDecimal personalPremium;
    /**
     * 修改时间
     */
    private Date gmtModified;
}
