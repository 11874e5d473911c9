/*
 * Reads litigation push-log rows through MyBatis-Plus to find the ones still eligible for another
 * push. getAllNeedPush builds one query whose three conditions are ANDed together, then returns
 * the mapper's matching rows with no ordering or limit applied.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.ApisBusiLitigationPushLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiLitigationPushLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiLitigationPushLogMapper;

import java.util.Calendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *
 * 高院保函-推送-接口表；
 */
@Service
public class ApisBusiLitigationPushLogServiceImpl extends ServiceImpl<ApisBusiLitigationPushLogMapper, ApisBusiLitigationPushLog> implements ApisBusiLitigationPushLogService {

    @Autowired
    private ApisBusiLitigationPushLogMapper apisBusiLitigationPushLogMapper;

    @Override
    public List<ApisBusiLitigationPushLog> getAllNeedPush(){
        QueryWrapper<ApisBusiLitigationPushLog> pushLogQueryWrapper = new QueryWrapper<>();
        // Rows whose push_status equals "1" are left out. In SQL a NULL push_status also fails the
        // <> test, so those rows are not returned either.
        pushLogQueryWrapper.ne("push_status", "1");
        // le is inclusive, so a row with push_step 60 is still fetched and only 61 or higher is
        // dropped.
        pushLogQueryWrapper.le("push_step", 60);//推送60次
        Calendar cal =  Calendar.getInstance();//过去一天
        cal.add(Calendar.DATE,-1);
        // The cutoff is now minus one calendar day: run at 10:00, the query returns rows created
        // after 10:00 yesterday, and gt excludes a row created exactly at the cutoff.
        pushLogQueryWrapper.gt("create_time", cal.getTime());
        return apisBusiLitigationPushLogMapper.selectList(pushLogQueryWrapper);
    }

}
