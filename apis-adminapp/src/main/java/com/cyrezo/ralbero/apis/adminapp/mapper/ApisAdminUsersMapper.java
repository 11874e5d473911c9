package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminUsers;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisAdminUsersMapper extends BaseMapper<ApisAdminUsers> {

}
