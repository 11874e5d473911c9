/*
 * Service contract for sum-insured increase order rows, with generic CRUD inherited from
 * MyBatis-Plus IService.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddSuminsuredOrder;

import java.util.List;

/**
 * <p>
 * 保额提升 服务类
 * </p>
 *
 */
public interface ApisBusiMxAddSuminsuredOrderService extends IService<ApisBusiMxAddSuminsuredOrder> {

    /**
     * Returns a single row for the contract, mxPolicyNo and orderNo triple, unlike the
     * list-returning lookups below.
     */
    ApisBusiMxAddSuminsuredOrder getToCheckClaimRegist(String contractNo, String mxPolicyNo, String orderNo);

    /**
     * Returns a list of rows, not a summed amount.
     */
    List<ApisBusiMxAddSuminsuredOrder> getTotalSumInsuredByPolicyNo(String mxContractNo, String mxPolicyNo, String projectCode);

    List<ApisBusiMxAddSuminsuredOrder> getExistAddSumInsuredByOrderNoAndMxPolicyNo(String orderNo, String mxPolicyNo);

    List<ApisBusiMxAddSuminsuredOrder> getAddSumInsuredInfoByOrderNoAndMxPolicyNo(String orderNo, String mxPolicyNo);
}
