/*
 * Defines the service contract for reduced sum-insured order records on top of MyBatis-Plus
 * IService, adding a batch status update, lookups by a list of order numbers within one contract
 * and project, and a remaining face amount query.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubSuminsuredOrder;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * 减保额订单信息 服务类
 * </p>
 *
 */
public interface ApisBusiMxSubSuminsuredOrderService extends IService<ApisBusiMxSubSuminsuredOrder> {

    int updateStatusChgByIds(List<ApisBusiMxSubSuminsuredOrder> subSuminsuredOrders);

    List<ApisBusiMxSubSuminsuredOrder> listByOrderNos(List<String> orderNoList, String contractNo, String projectCode);

    /**
     * Overload of the lookup above with an extra isEqStatus flag; keep both signatures in step
     * when either changes.
     */
    List<ApisBusiMxSubSuminsuredOrder> listByOrderNos(List<String> orderNoList, String contractNo, String projectCode, boolean isEqStatus);

    /**
     * Returns BigDecimal so the amount keeps exact decimal precision.
     */
    BigDecimal getRemainderOfFaceAmount(String mxContractNo, String mxPolicyNo, String projectCode);
}
