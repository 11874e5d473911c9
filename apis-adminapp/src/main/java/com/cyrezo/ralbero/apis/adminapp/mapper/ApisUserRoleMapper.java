package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserRole;

/**
 * <p>
 * 用户角色信息表 Mapper 接口
 * </p>
 *
 */
public interface ApisUserRoleMapper extends BaseMapper<ApisUserRole> {

}
