package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidResultLog;

/**
 * 甲状腺开通体检套餐结果推送 Mapper 接口
 *
 */
public interface ApisBusiThyroidResultLogMapper extends BaseMapper<ApisBusiThyroidResultLog> {

}
