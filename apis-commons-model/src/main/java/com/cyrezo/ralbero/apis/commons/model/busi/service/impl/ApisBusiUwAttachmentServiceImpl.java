/*
 * Reads attachment rows by uw_id, for one ID or for a list of IDs, using wrapper queries on the
 * inherited ServiceImpl list method inside a transaction that rolls back on any exception.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwAttachment;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiUwAttachmentMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwAttachmentService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 核保影像资料服务实现
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiUwAttachmentServiceImpl extends ServiceImpl<ApisBusiUwAttachmentMapper, ApisBusiUwAttachment> implements ApisBusiUwAttachmentService {

    /**
     * 根据核保UWID查询影像资料
     * @param uwId  核保ID
     * @return 影像资料列表
     */
    @Override
    public List<ApisBusiUwAttachment> listByUwId(String uwId) {
        // A blank ID returns null without a query; otherwise no match gives an empty list.
        if (StringUtils.isBlank(uwId)){
            return null;
        }

        QueryWrapper<ApisBusiUwAttachment> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("uw_id", uwId);

        return this.list(queryWrapper);
    }

    @Override
    public List<ApisBusiUwAttachment> listByUwIds(List<String> uwIdList) {
        // Matches any listed ID in one IN query; the list goes to the wrapper as is, without the
        // blank check that listByUwId applies.
        QueryWrapper<ApisBusiUwAttachment> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("uw_id", uwIdList);

        return this.list(queryWrapper);
    }
}
