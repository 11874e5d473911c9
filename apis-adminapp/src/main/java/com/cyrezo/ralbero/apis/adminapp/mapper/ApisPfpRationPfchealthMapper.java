package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpRationPfchealth;

/**
 * <p>
 * 个险产品健康档位 Mapper 接口
 * </p>
 *
 */
public interface ApisPfpRationPfchealthMapper extends BaseMapper<ApisPfpRationPfchealth> {

}
