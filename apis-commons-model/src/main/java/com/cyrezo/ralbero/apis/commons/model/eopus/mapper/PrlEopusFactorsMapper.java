package com.cyrezo.ralbero.apis.commons.model.eopus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.eopus.entity.PrlEopusFactors;

/**
 * <p>
 * 产品工厂管理 Mapper 接口
 * </p>
 *
 */
public interface PrlEopusFactorsMapper extends BaseMapper<PrlEopusFactors> {

}
