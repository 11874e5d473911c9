/*
 * Gives MyBatis-Plus CRUD for channel installment order rows, plus statements keyed by policy
 * number that each bind the argument as policyNo.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ApisBusiChannelInstallmentOrderMapper extends BaseMapper<ApisBusiChannelInstallmentOrder> {

    /**
     * 已支付保单批单列表
     * @param policyNo
     * @return
     */
    List<ApisBusiChannelInstallmentOrder> getPayedOrderList(@Param("policyNo") String policyNo);

    /**
     * 根据保单号获取保单批单列表
     * @param policyNo
     * @return
     */
    List<ApisBusiChannelInstallmentOrder> getListByPolicyNo(@Param("policyNo") String policyNo);

    /**
     * MyBatis returns null rather than zero when the statement yields no value, so check the
     * result before doing arithmetic with it.
     */
    BigDecimal getSumPremium(@Param("policyNo") String policyNo);

    void deleteByPolicyNo(@Param("policyNo") String policyNo);
}
