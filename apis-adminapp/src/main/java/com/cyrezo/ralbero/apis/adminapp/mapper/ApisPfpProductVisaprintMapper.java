package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductVisaprint;

/**
 * <p>
 * 签证打印信息编码管理 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpProductVisaprintMapper extends BaseMapper<ApisPfpProductVisaprint> {

}
