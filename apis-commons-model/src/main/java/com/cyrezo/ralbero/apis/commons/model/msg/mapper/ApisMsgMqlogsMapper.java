package com.cyrezo.ralbero.apis.commons.model.msg.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;

/**
 * pd硬中断日志表 Mapper 接口
 *
 */
public interface ApisMsgMqlogsMapper extends BaseMapper<ApisMsgMqlogs> {

}
