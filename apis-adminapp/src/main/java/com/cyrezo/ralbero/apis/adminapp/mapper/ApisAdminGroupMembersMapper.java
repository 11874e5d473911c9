package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminGroupMembers;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisAdminGroupMembersMapper extends BaseMapper<ApisAdminGroupMembers> {

}
