/*
 * Fetches ApisBusiUwQuestion rows whose uw_id is in a given list, using one IN query on the
 * inherited MyBatis-Plus service; the class-level transaction rolls back on any exception.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwQuestion;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiUwQuestionMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwQuestionService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 惠民保被保人问题件业务表 服务实现类
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiUwQuestionServiceImpl extends ServiceImpl<ApisBusiUwQuestionMapper, ApisBusiUwQuestion> implements ApisBusiUwQuestionService {

    /**
     * Duplicate ids in the list do not duplicate result rows, and no ordering is applied.
     */
    @Override
    public List<ApisBusiUwQuestion> listByUwIds(List<String> uwIdList) {
        // A new wrapper per call keeps conditions from carrying over between calls.
        QueryWrapper<ApisBusiUwQuestion> queryWrapper = new QueryWrapper<>();
        // The list goes into the IN clause unchecked, so null or empty input is not
        // short-circuited here.
        queryWrapper.in("uw_id", uwIdList);
        // Runs the query through the mapper's list selection.
        return this.list(queryWrapper);
    }
}
