package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;

/**
 * <p>
 * 消息数据表 服务类
 * </p>
 *
 */
public interface IApisMsgMqlogsService extends IService<ApisMsgMqlogs> {

}
