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
     * Takes two plain strings and no currUserCode, unlike every other method here.
     */
    void updateApisChannelUser(String source,String scheduledTaskJob ) ;

    /**
     * 删除用户配置记录
     * @param apisChannelUsers
     * @param currUserCode
     */
    void deleteAllApisChannelUser(List<String> apisChannelUsers, String currUserCode) ;

    /**
     * Takes full entities, with type and currUserCode applied to the whole batch.
     */
    void saveBachApisChannelUser(List<ApisChannelUser> apisChannelCompany, String type,String currUserCode);

    /**
     * Takes ids rather than entities, unlike saveBachApisChannelUser.
     */
    void saveBachApisChannelUserById(List<String> apisChannelCompany, String type,String currUserCode) ;

    /**
     * Works from a single sourceId instead of a list.
     */
    void saveApisChannelUserByUserCode(String sourceId, String type,String currUserCode);
}
