package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description: 批单列表查询请求报文内容对象类，除请求头以外的报文节点在该类中声明
 **/
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class EndorseListQueryRequestDTO {

    /**
     * 保单号
     */
    private String policyNo;

    /**
     * 批单操作方式
     */
    private String operatorCode;

    /**
     * 现退标识
     */
    private String refund;

    /**
     * 批改日期
     */
    private Date endorseDate;

    /**
     * 批单类型
     */
    private String endorseType;

    /**
     * 子批单类型
     */
    private String subEndorType;

    /**
     * 批单是否申退
     */
    private String needRefund;

    /**
     * 保单生命状态
     */
    private String contractStatus;

    /**
     * 计划列表
     */
    private List<PlanDTO> planList;

    /**
     * 干系号
     */
    private String orderId;

    /**
     * 险种代码
     */
    private String goodsCode;

    /**
     * 险种代码集合
     */
    private List<String> goodsCodes;

    /**
     * 分页-起始页码
     */
    private Integer pageIndex;

    /**
     * 分页-每页记录数
     */
    private Integer pageSize;

    /**
     * 原始每页记录数
     */
    private Integer originPageSize;

    /**
     * 新批单量
     */
    private Integer newHalfPageSize;

    /**
     * 原批单量
     */
    private Integer oldHalfPageSize;

    /**
     * 批单号
     */
    private String endorseNo;

    /**
     * 生效批改起始日期
     */
    private Date endorDateFrom;

    /**
     * 生效批改终止日期
     */
    private Date endorDateTo;

    /**
     * 标识
     */
    private String flag;

}
