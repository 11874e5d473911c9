package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductMain;

/**
 * <p>
 * 产品主表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpProductMainMapper extends BaseMapper<ApisPfpProductMain> {

}
