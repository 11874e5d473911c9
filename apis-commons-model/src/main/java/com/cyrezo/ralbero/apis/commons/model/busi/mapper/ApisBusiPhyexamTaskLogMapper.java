package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPhyexamTaskLog;

/**
 * <p>
 * 大医疗体检任务触发结果推送日志 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiPhyexamTaskLogMapper extends BaseMapper<ApisBusiPhyexamTaskLog> {

}
