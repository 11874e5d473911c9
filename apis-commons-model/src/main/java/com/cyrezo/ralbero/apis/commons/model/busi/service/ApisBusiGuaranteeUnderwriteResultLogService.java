package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeUnderwriteResultLog;

/**
 * 核保结果日志表 服务类
 *
 */
public interface ApisBusiGuaranteeUnderwriteResultLogService extends IService<ApisBusiGuaranteeUnderwriteResultLog> {

}
