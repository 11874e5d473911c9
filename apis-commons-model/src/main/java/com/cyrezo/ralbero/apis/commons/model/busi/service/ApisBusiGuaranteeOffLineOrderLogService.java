package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeOffLineOrderLog;

/**
 * 线下担保报案请求存根表 服务类
 *
 */
public interface ApisBusiGuaranteeOffLineOrderLogService extends IService<ApisBusiGuaranteeOffLineOrderLog> {

}
