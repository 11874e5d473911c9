/*
 * Plain response holder for a policy renewal, with Lombok generating getters, setters, a builder,
 * an all-arguments constructor, equals, hashCode and toString over every field; because only the
 * all-arguments constructor is declared, there is no no-argument constructor, so instances come
 * from the builder or that constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ExpandDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewalInfoDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;
import java.util.List;

/**
 * 续保
 */
@AllArgsConstructor
@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class RenewalPolicy {

    /**
     * 续保投保单号
     */
    private String renewalNo;
    /**
     * 保单号
     */
    private String policyNo;
    private String riskCode;
    private Date issueDate;
    private Date startDate;
    private Date endDate;
    /**
     * Boxed, so it stays null when the builder never sets it.
     */
    private Double sumPremium;
    private String appliName;
    /**
     * L:法人    I：个人
     */
    private String insuredType;

    /**
     * 投保人证件号码
     */
    private String identifyNumber;
    /**
     * 投保人证件类型
     */
    private String identifyType;
    /**
     * Compared element by element and in order by the generated equals.
     */
    private List<PlanDTO> planList;
    private Date validDate;
    /**
     * 操作员
     */
    private String operatorCode;
    /**
     * Set separately from startDate; nothing here keeps the two in step.
     */
    private String startDateStr;
    private String endDateStr;
    /**
     * The generated equals and toString compare and print this array by content, while the getter
     * hands back the array itself.
     */
    private ExpandDTO[] expands;
    /***
     * 手机号
     */
    private String mobile;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 生日
     */
    private Date birthday;

    /**
     * 续保相关信息
     */
    private List<RenewalInfoDTO> renewalInfoList;

    /**
     * 保单状态
     */
    private String policyStatus;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 续保类型
     */
    private String renewalType;
}
