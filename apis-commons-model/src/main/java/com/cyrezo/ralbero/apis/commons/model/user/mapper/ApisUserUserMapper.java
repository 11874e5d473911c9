package com.cyrezo.ralbero.apis.commons.model.user.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserUser;

/**
 * <p>
 * 用户表 Mapper 接口
 * </p>
 *
 */
public interface ApisUserUserMapper extends BaseMapper<ApisUserUser> {

}
