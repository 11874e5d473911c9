package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminGroups;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisAdminGroupsMapper extends BaseMapper<ApisAdminGroups> {

}
