/*
 * Message log service contract: generic MyBatis-Plus CRUD plus one operation that replays logged
 * ration messages.
 */
package com.cyrezo.ralbero.apis.commons.service.msg.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;

/**
 * <p>
 * 报文日志表 服务类
 * </p>
 *
 */
public interface ApisMsgMqlogsService extends IService<ApisMsgMqlogs> {

    void retryRationMessages();

}
