package com.cyrezo.ralbero.apis.commons.model.pfp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPfchealth;

/**
 * <p>
 * 社会保险计划表 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationPfchealthMapper extends BaseMapper<ApisPfpRationPfchealth> {

}
