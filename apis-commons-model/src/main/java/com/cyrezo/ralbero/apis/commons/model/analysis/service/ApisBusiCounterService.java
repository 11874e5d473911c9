package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiCounter;

/**
 * 全量更新，订单处理标识计数器 服务类
 *
 */
public interface ApisBusiCounterService extends IService<ApisBusiCounter> {

    // 根据合同号查询历史数据
    ApisBusiCounter getByContractNo(String contractNo);

    // 根据合同号更新历史数据的计数值
    Integer updateByContractNoAndCountValue(Integer countValue, String contractNo);

    // 根据合同号保存历史数据的计数值
    Boolean saveCounter(ApisBusiCounter counter);

}
