/*
 * Carries the details returned for one non-car claim query: report, claims, fee items,
 * calculations, document collection, policy, survey and process nodes, cancellation data and
 * status flags. Lombok generates accessors, equality, toString, an all-arguments constructor and a
 * builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ProcessNode;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

/**
 * No no-argument constructor is generated, so instances come from the builder or the all-arguments
 * constructor.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@Builder
public class ClaimBaseInfo implements Serializable {
    private String channel; //渠道
    private String step; //理赔进度
    private String damageResult; //定型结果
    private String registNo;//报案号
    private String policyNo;//保单号
    private Regist regist;//报案对象
    private List<ClaimInfo> claimInfo;//赔案对象列表
    private List<DflossPersBillInfo> dflossPersBillInfo;//费用明细对象列表
    private List<CompensateInfo> compensateInfo;//计算书信息对象列表
    private CollectInfo collectInfo;//单证收集对象
    private Prplcmain prplcmainfo;//保单信息
    /**
     * Fastjson maps this list to the JSON key aFRInfo instead of the field name.
     */
    @JSONField(name="aFRInfo")
    private List<AFRInfo> afrInfo;//查勘信息
    private List<ProcessNode> processNode;
    private String qdClaimNodeMessage; //信息发送内容
    private String status;//赔案注销状态
    private String oldDamageResult;//旧定型结果
    private List<RecaseInfo> recaseInfoList;//注销信息
    private String autoSendEmailFlag;//是否已配置自动邮件

}
