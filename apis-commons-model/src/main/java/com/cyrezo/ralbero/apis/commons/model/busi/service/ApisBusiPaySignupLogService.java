package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPaySignupLog;

/**
 * <p>
 * 预申请主表 服务类
 * </p>
 *
 */
public interface ApisBusiPaySignupLogService extends IService<ApisBusiPaySignupLog> {

}
