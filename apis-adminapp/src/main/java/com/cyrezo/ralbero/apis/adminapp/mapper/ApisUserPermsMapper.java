package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserPerms;

/**
 * <p>
 * 权限信息 Mapper 接口
 * </p>
 *
 */
public interface ApisUserPermsMapper extends BaseMapper<ApisUserPerms> {

}
