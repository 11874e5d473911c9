/*
 * Declares the service for channel users: it takes CRUD from IService and adds paged searches
 * filtered by ChannelUserQueryVo, CacheVo or ApisCachePage, a user-code check, and two boolean
 * operations on string key/value pairs.
 */
package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.cache.vo.CacheVo;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.user.ChannelUserQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.ApisCachePage;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelUser;

/**
 * <p>
 * 渠道用户表 服务类
 * </p>
 *
 */
public interface IApisChannelUserService extends IService<ApisChannelUser> {
    /**
     * Page and PageResultVo are raw types here, so the compiler does not check the row type.
     */
    PageResultVo searchBy(Page page, ChannelUserQueryVo queryVo);
    Object checkUserCode(ApisChannelUser apisChannelUser);
    PageResultVo searchByDate(Page page,CacheVo cacheVo);
    PageResultVo searchByRedis(Page page,CacheVo cacheVo);
    PageResultVo getRedis(Page page, ApisCachePage apisCachePage);
    boolean  redisSetRemove(String key , String value);
    /**
     * All four parameters are Strings, so swapping the origin pair with the new pair still
     * compiles; keep the order origin key, origin value, key, value.
     */
    boolean  redisSetUpdate(String originKey , String originValue,String key,String value);
}
