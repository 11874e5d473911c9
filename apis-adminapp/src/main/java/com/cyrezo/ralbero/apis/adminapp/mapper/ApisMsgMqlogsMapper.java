package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;

/**
 * <p>
 * 消息日志表 Mapper 接口
 * </p>
 */
public interface ApisMsgMqlogsMapper extends BaseMapper<ApisMsgMqlogs> {

}
