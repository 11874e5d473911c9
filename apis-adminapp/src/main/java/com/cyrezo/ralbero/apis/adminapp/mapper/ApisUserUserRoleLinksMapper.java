package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUserUserRoleLinks;

/**
 * <p>
 * 用户与角色关联历史表 Mapper 接口
 * </p>
 *
 */
public interface ApisUserUserRoleLinksMapper extends BaseMapper<ApisUserUserRoleLinks> {

}
