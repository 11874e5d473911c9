package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserUser;

/**
 * <p>
 * 用户信息记录表 Mapper 接口
 * </p>
 *
 */
public interface ApisUserUserMapper extends BaseMapper<ApisUserUser> {

}
