package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMediaTemp;

/**
 * <p>
 * 理赔影像信息中间表 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxClaimMediaTempMapper extends BaseMapper<ApisBusiMxClaimMediaTemp> {

}
