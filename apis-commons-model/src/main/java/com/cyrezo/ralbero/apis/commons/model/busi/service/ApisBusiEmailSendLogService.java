package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiEmailSendLog;

/**
 * <p>
 * 邮件发送失败记录表 服务类
 * </p>
 *
 */
public interface ApisBusiEmailSendLogService extends IService<ApisBusiEmailSendLog> {

}
