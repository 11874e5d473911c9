package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidAddressLog;

/**
 * 大医疗甲状腺安排体检推送客户信息日志表 Mapper 接口
 *
 */
public interface ApisBusiThyroidAddressLogMapper extends BaseMapper<ApisBusiThyroidAddressLog> {

}
