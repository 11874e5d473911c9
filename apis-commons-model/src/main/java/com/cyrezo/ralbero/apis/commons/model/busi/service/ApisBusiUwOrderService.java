package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwOrder;

public interface ApisBusiUwOrderService extends IService<ApisBusiUwOrder> {
    /**
     * Count form of getByAgent, with the same agency order number, channel and agent arguments.
     */
    int countByAgent(String agencyPolicyRef, String channelCode, String agentCode);

    ApisBusiUwOrder getByAgent(String agencyPolicyRef, String channelCode, String agentCode);

    void updateStatus(String orderNo, String status);

    /**
     * Returns only the status string, not the order record.
     */
    String getStatusByOrderNo(String orderNo);

    ApisBusiUwOrder getByOrderNo(String orderNo);

    ApisBusiUwOrder getByUwId(String uwId);
}
