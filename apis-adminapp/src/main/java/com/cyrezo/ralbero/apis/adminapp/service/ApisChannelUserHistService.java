package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelUserHist;

import java.util.List;

/**
 * <p>
 * 渠道用户配置 历史变更表 服务类
 * </p>
 *
 */
public interface ApisChannelUserHistService extends IService<ApisChannelUserHist> {
    /**
     * Takes the user's id and the acting user as two plain strings, and no action code.
     */
    void updateApisChannelUser(String id,String user ) ;

    /**
     * 删除用户配置记录
     * @param ids
     * @param user
     */
    void deleteAllApisChannelUser(List<String> ids, String user) ;

    /**
     * Takes full entities, with user and type applied to the whole batch.
     */
    void saveBachApisChannelUser(List<ApisChannelUser> channelUsers, String user,String type);

    /**
     * Takes ids rather than entities, unlike saveBachApisChannelUser.
     */
    void saveBachApisChannelUserById(List<String> ids, String user,String type) ;

    /**
     * Works from a single userCode instead of a list.
     */
    void saveApisChannelUserByUserCode(String userCode, String user,String type);
}
