/*
 * Saves push task log records with a default step and status, and selects the records still due
 * for a push. A record is due when it has the given push type and is either marked for re-push, or
 * is in the initial or failed state with fewer attempts than the limit and was created in the last
 * fifteen days. Results come newest first, at most fifty.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiAnalysisTaskLogMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants.PUSH_STATUS;

import java.util.Calendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 数据解析任务日志ServiceImpl
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiAnalysisTaskLogServiceImpl extends ServiceImpl<ApisBusiAnalysisTaskLogMapper, ApisBusiAnalysisTaskLog> implements ApisBusiAnalysisTaskLogService {

    @Autowired
    private ApisBusiAnalysisTaskLogMapper apisBusiAnalysisTaskLogMapper;

    @Override
    public void saveTaskInfo(ApisBusiAnalysisTaskLog taskLog) {
        // Only null or empty values are replaced, so a step or status set by the caller is kept.
        if (ObjectUtil.isEmpty(taskLog.getPushStep())) {
            taskLog.setPushStep(0);
        }
        if (ObjectUtil.isEmpty(taskLog.getPushStatus())) {
            taskLog.setPushStatus(PUSH_STATUS.PUSH_STATUS_INIT);
        }
        this.save(taskLog);
    }

    @Override
    public List<ApisBusiAnalysisTaskLog> getNeedPushTaskRecord(String pushType, Integer maxPushTimes) {
        QueryWrapper<ApisBusiAnalysisTaskLog> pushLogQueryWrapper = new QueryWrapper<>();
        pushLogQueryWrapper.in("push_type", pushType);
        Calendar cal = Calendar.getInstance();
        // The cutoff is fifteen days before now, and only the initial/failed branch uses it.
        cal.add(Calendar.DATE, -15);
        // Re-push rows bypass both the attempt limit and the age cutoff. Example with maxPushTimes
        // 3: a failed row with step 2 from ten days ago matches, but one with step 3 does not.
        pushLogQueryWrapper.and(wrapper -> {
            wrapper.eq("push_status", PUSH_STATUS.PUSH_STATUS_REPUSH)
                    .or(
                            qw -> {
                                qw.in("push_status", PUSH_STATUS.PUSH_STATUS_INIT, PUSH_STATUS.PUSH_STATUS_FAIL)
                                        .lt("push_step", maxPushTimes)
                                        .gt("create_time", cal.getTime());
                            }
                    );
        });

        //最多查询50条数据
        pushLogQueryWrapper.last("limit 50");
        // The last() text is appended after ORDER BY, so the fifty rows kept are those with the
        // highest ids.
        pushLogQueryWrapper.orderByDesc("id");
        return apisBusiAnalysisTaskLogMapper.selectList(pushLogQueryWrapper);
    }

    @Override
    public List<ApisBusiTaskLog> getNeedSendFailEmail() {
        return apisBusiAnalysisTaskLogMapper.getNeedSendFailEmail();
    }

}
