package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminGroupAuthorities;

/**
 * Mapper
 */
public interface ApisAdminGroupAuthoritiesMapper extends BaseMapper<ApisAdminGroupAuthorities> {

}
