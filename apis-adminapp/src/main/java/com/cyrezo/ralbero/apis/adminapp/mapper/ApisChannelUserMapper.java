/*
 * Handles channel user rows. On top of BaseMapper's CRUD it offers a paged entity search and a
 * family of paged queries keyed by CacheVo that return column-keyed maps. It also offers a paged
 * sub-account view, single-value lookups by user or channel code, a field update by user code and
 * a list of channel codes.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.cache.vo.CacheVo;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.user.ChannelUserQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.SubAccountVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.SubDetailVO;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelUser;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 渠道账户信息表 Mapper 接口
 * </p>
 */
public interface ApisChannelUserMapper extends BaseMapper<ApisChannelUser> {

    Page<ApisChannelUser> selectByChannelUserQueryVo(Page<ApisChannelUser> channelUserPage, ChannelUserQueryVo channelUserQueryVo);

    /**
     * Each CacheVo query returns Map rows keyed by column name, so callers read values by key
     * without entity type checks.
     */
    Page<Map<String,Object>> selectByChannelUserPage(Page<Map<String,Object>> page, CacheVo cacheVo);

    Page<Map<String,Object>> selectByChannelUserUri(Page<Map<String,Object>> page, CacheVo cacheVo);

    Page<Map<String,Object>> selectByChannelRoutemain(Page<Map<String,Object>> page, CacheVo cacheVo);

    Page<Map<String,Object>> selectByChannelBusinesstype(Page<Map<String,Object>> page, CacheVo cacheVo);

    Page<Map<String,Object>> selectByChannelRoute(Page<Map<String,Object>> page, CacheVo cacheVo);

    Page<Map<String,Object>> selectByChannelApiLimit(Page<Map<String,Object>> page, CacheVo cacheVo);

    Page<Map<String,Object>> selectByChannelRoleApi(Page<Map<String,Object>> page, CacheVo cacheVo);

    Page<Map<String,Object>> selectByChannelRoleProduct(Page<Map<String,Object>> page, CacheVo cacheVo);


    Page<Map<String,Object>> selectByChannelCodeBusinesstype(Page<Map<String,Object>> page, CacheVo cacheVo);

    Page<Map<String,Object>> selectByChannelChannelCode(Page<Map<String,Object>> page, CacheVo cacheVo);

    Page<Map<String,Object>> selectByChannelByEmpty(Page<Map<String,Object>> page, CacheVo cacheVo);

    Page<SubAccountVO> selectBySubAccountVO(@Param("page") Page<ApisChannelUser> page, @Param("subAccountVO") SubAccountVO subAccountVO);

    /**
     * Expects a single row: it returns null when none matches, and MyBatis raises an error if
     * several do.
     */
    SubDetailVO selectByUserCode(@Param("userCode") String userCode);

    /**
     * The result can be null, and callers have to handle that.
     */
    String selectMaxUserCode(@Param("channelCode") String channelCode);

    /**
     * Updates the row for userCode with four named values, and the void return gives no
     * affected-row count.
     */
    void updateUser(@Param("userCode") String userCode,@Param("userName") String userName,@Param("handlerCode") String handlerCode,@Param("handlerName") String handlerName,@Param("operateCode") String operateCode);

    List<String> selectAllChannelCode();
}
