package com.cyrezo.ralbero.apis.commons.model.user.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserRole;

/**
 * <p>
 * 角色用户关联表 Mapper 接口
 * </p>
 *
 */
public interface ApisUserRoleMapper extends BaseMapper<ApisUserRole> {

}
