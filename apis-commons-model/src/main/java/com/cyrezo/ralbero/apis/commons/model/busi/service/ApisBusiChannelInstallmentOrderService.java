package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;

import java.util.List;

/**
 * 渠道分期订单信息 服务类
 *
 */
public interface ApisBusiChannelInstallmentOrderService extends IService<ApisBusiChannelInstallmentOrder> {

    /**
     * 根据保单号逻辑删除分期保单
     * @param policyNo
     */
    void deleteByPolicyNo(String policyNo);

    /**
     * 根据保单号查询分期保单
     * @param policyNo
     * @return
     */
    List<ApisBusiChannelInstallmentOrder> getOrderByPolicyNo(String policyNo);

}
