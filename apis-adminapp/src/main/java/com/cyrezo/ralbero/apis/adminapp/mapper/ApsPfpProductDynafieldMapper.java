package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApsPfpProductDynafield;

/**
 * <p>
 * 产品动态字段 Mapper 接口
 * </p>
 *
 */
public interface ApsPfpProductDynafieldMapper extends BaseMapper<ApsPfpProductDynafield> {

}
