package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUserRolePremsLinks;

/**
 * <p>
 * 用户角色权限关联表 Mapper 接口
 * </p>
 *
 */
public interface ApisUserRolePremsLinksMapper extends BaseMapper<ApisUserRolePremsLinks> {

}
