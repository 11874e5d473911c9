package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeOffLineOrderLog;

/**
 * 线下保单处理状态日志表 Mapper 接口
 *
 */
public interface ApisBusiGuaranteeOffLineOrderLogMapper extends BaseMapper<ApisBusiGuaranteeOffLineOrderLog> {


    /**
     * 更新未推送状态
     */
    void updateNoPushOrderStatus();


}
