package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrderExt;

/**
 * <p>
 * 订单附件信息 服务类
 * </p>
 *
 */
public interface ApisBusiChannelOrderExtService extends IService<ApisBusiChannelOrderExt> {

    /**
     * Returns the single extension record of the order with this policy number, not a list.
     */
    ApisBusiChannelOrderExt getOrderExtByPolicyNo(String policyNo);
}
