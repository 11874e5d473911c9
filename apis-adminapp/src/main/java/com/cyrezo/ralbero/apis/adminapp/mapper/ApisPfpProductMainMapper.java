package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductMain;

/**
 * <p>
 * 产品基本表 Mapper 接口
 * </p>
 */
public interface ApisPfpProductMainMapper extends BaseMapper<ApisPfpProductMain> {

}
