package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwOrder;

public interface ApisBusiUwOrderService extends IService<ApisBusiUwOrder> {
    /**
     * Count form of getByAgent, with the same agent, status and order number arguments.
     */
    int countByAgent(String agentNo, String status, String orderNo);

    ApisBusiUwOrder getByAgent(String agentNo, String status, String orderNo);

    void updateStatus(String orderNo, String status);

    /**
     * Returns only the status string, not the order record.
     */
    String getStatusByOrderNo(String bizNo);

    ApisBusiUwOrder getByOrderNo(String bizNo);

    ApisBusiUwOrder getByUwId(String uwId);
}
