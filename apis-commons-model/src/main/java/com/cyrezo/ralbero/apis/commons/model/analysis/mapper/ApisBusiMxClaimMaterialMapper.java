package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMaterial;

/**
 * <p>
 * 理赔材料信息 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxClaimMaterialMapper extends BaseMapper<ApisBusiMxClaimMaterial> {

}
