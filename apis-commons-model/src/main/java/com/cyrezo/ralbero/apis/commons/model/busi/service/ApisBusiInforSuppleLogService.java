package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiInforSuppleLog;

/**
 * 信息补充日志表 服务类
 */
public interface ApisBusiInforSuppleLogService extends IService<ApisBusiInforSuppleLog> {

}
