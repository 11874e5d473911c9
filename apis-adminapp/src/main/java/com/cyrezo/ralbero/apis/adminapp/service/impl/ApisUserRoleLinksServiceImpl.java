/*
 * Replaces a user's role link in one transaction: when an old role id is present, the existing
 * link is deleted first and a new link is then inserted. A zero-row result from either step
 * throws, so the whole change rolls back.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUserRoleLinks;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisUserRoleLinksMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisUserRoleLinksService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisUserRoleLinksServiceImpl extends ServiceImpl<ApisUserRoleLinksMapper, ApisUserRoleLinks> implements IApisUserRoleLinksService {

    @Autowired
    private ApisUserRoleLinksMapper apisUserRoleLinksMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateRoleByUserId(ApisUserRoleLinks apisUserRoleLinks) throws Exception {
        // A null, empty or whitespace-only old role id skips the delete, so the call only adds a
        // link.
        if (StringUtils.isNotBlank(apisUserRoleLinks.getOldRoleId())){
            int i=apisUserRoleLinksMapper.deleteRoleAndUserLink(apisUserRoleLinks);
            // If no existing link matched, the exception stops the method before the insert runs.
            if (i<=0){
                throw new Exception("删除用户角色失败");
            }
        }
        int insert = apisUserRoleLinksMapper.insertRoleAndUserLink(apisUserRoleLinks);
        // rollbackFor covers checked Exception, so this failure also undoes the delete above.
        if (insert<=0){
            throw new Exception("更新用户角色失败");
        }

    }
}
