package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiInforSuppleLog;

/**
 * 上线界面化表
 新表 Mapper 接口
 *
 */
public interface ApisBusiInforSuppleLogMapper extends BaseMapper<ApisBusiInforSuppleLog> {

}
