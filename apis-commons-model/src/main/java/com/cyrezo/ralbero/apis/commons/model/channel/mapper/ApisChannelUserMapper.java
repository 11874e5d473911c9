/*
 * Declares MyBatis-Plus queries over ApisChannelUser rows keyed by a user code, returning either a
 * single column or a whole entity.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户信息 Mapper 接口
 * </p>
 *
 */
public interface ApisChannelUserMapper extends BaseMapper<ApisChannelUser> {

    String queryPwdByCode(@Param("userCode") String userCode);

    String getChannelCodeByUserCode(@Param("userCode") String userCode);

    /**
     * Returns null when no row has this user code.
     */
    ApisChannelUser getByUserCode(@Param("userCode") String userCode);

}
