package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidResultLog;

/**
 * 甲状腺开关结果日志表 服务类
 *
 */
public interface ApisBusiThyroidResultLogService extends IService<ApisBusiThyroidResultLog> {

}
