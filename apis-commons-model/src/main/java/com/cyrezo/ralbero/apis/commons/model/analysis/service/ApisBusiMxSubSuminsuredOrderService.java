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

    /**
     * The parameter is named insuredVoucherList but holds sum-insured order entities.
     */
    int updateStatusChgByIds(List<ApisBusiMxSubSuminsuredOrder> insuredVoucherList);

    List<ApisBusiMxSubSuminsuredOrder> listByOrderNos(List<String> orderNoList, String productCode, String mxPolicyNo);

    List<ApisBusiMxSubSuminsuredOrder> listByOrderNos(List<String> orderNoList, String productCode, String mxPolicyNo, boolean notQueryStatusChged);

    /**
     * Returns BigDecimal so the amount keeps exact decimal precision.
     */
    BigDecimal getRemainderOfFaceAmount(String orderNo, String productCode, String mxPolicyNo);
}
