package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;

/**
 * <p>
 * 渠道订单信息 服务类
 * </p>
 *
 */
public interface  ApisBusiChannelOrderService extends IService<ApisBusiChannelOrder> {


    /**
     * 根据外部订单编号查询唯一订单信息
     * @param orderNo
     * @return
     */
    ApisBusiChannelOrder findOneByOrderNo(String orderNo);

    /**
     * 根据外部订单编号判断订单是否存在
     * @param orderNo
     * @return
     */
    Boolean isExistOrder(String orderNo);

    /**
     * 根据保单号查询订单
     * @param policyNo
     * @return
     */
    ApisBusiChannelOrder findOneByPolicyNo(String policyNo);
}
