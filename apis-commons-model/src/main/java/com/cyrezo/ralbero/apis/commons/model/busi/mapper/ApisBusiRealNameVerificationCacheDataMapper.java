package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRealNameVerificationCacheData;

/**
 * 实名效验信息保鲜表 Mapper 接口
 *
 */
public interface ApisBusiRealNameVerificationCacheDataMapper extends BaseMapper<ApisBusiRealNameVerificationCacheData> {

}
