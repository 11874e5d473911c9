package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisAdminPersistentLogins;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisAdminPersistentLoginsMapper extends BaseMapper<ApisAdminPersistentLogins> {

}
