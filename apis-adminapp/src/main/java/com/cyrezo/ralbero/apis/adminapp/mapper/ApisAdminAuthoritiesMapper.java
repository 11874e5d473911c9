package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminAuthorities;

/**
 * Mapper
 */
public interface ApisAdminAuthoritiesMapper extends BaseMapper<ApisAdminAuthorities> {

}
