/*
 * Creates and selects push task records. New tasks start at push step 0 with INIT status, built
 * either from a push type and business key (optionally with target URL and content) or from a
 * caller's entity whose unset step and status get those defaults. Pending tasks come from custom
 * mapper queries or from a wrapper query on status, retry count and age. Class-level
 * @Transactional runs each public call made through the Spring proxy in a transaction.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiTaskLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants.PUSH_STATUS;

import java.util.Calendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ApisBusiTaskLogServiceImpl extends ServiceImpl<ApisBusiTaskLogMapper, ApisBusiTaskLog> implements ApisBusiTaskLogService {

    @Autowired
    ApisBusiTaskLogMapper apisBusiTaskLogMapper;

    /**
     * 获取待推送的配置，获取待推送的任务信息
     * @param pushType
     * @return
     */
    @Override
    public List<ApisBusiTaskLog> getNeedPushData(String pushType) {
        return apisBusiTaskLogMapper.getNeedPushTasks(pushType);
    }

    /**
     * 插入待推送信息
     * @param pushType
     * @param businessKey
     */
    @Override
    public void insertTaskInfo(String pushType, String businessKey) {
        // There is no check for an existing task with the same type and key, so calling this twice
        // creates two rows.
        ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
        apisBusiTaskLog.setBusinessKey(businessKey);
        apisBusiTaskLog.setPushType(pushType);
        apisBusiTaskLog.setPushStep(0);
        apisBusiTaskLog.setPushStatus(PUSH_STATUS.PUSH_STATUS_INIT);
        this.save(apisBusiTaskLog);
    }

    /**
     * 获取待发送邮件的任务
     *
     * @return
     */
    @Override
    public List<ApisBusiTaskLog> getNeedSendFailEmail() {
        return apisBusiTaskLogMapper.getNeedSendFailEmail();
    }

    /**
     * 获取待执行的回推分期缴费记录的任务
     *
     * @param pushType
     * @param maxPushTimes
     * @return
     */
    @Override
    public List<ApisBusiTaskLog> getNeedPushInstallmentPayRecord(String pushType, Integer maxPushTimes) {
        QueryWrapper<ApisBusiTaskLog> pushLogQueryWrapper = new QueryWrapper<>();
        pushLogQueryWrapper.in("push_type", pushType);
        // The cutoff is the current time minus 15 days, keeping the time of day; only the
        // INIT/FAIL branch below uses it.
        Calendar cal = Calendar.getInstance();
        //15天前
        cal.add(Calendar.DATE, -15);
        // Builds push_type IN (pushType) AND (push_status = REPUSH OR (push_status IN (INIT, FAIL)
        // AND push_step < maxPushTimes AND create_time > cutoff)). With maxPushTimes 3, a FAIL
        // task at step 2 created 10 days ago is picked and one at step 3 or created 20 days ago is
        // not, while a REPUSH task is picked regardless of step or age.
        pushLogQueryWrapper.and (wrapper -> wrapper.eq ("push_status", PUSH_STATUS.PUSH_STATUS_REPUSH)
                .or(qw -> qw.in("push_status", PUSH_STATUS.PUSH_STATUS_INIT, PUSH_STATUS.PUSH_STATUS_FAIL)
                .lt("push_step", maxPushTimes)
                .gt("create_time", cal.getTime())));
        // This is appended verbatim to the SQL, capping each call at 50 rows; with no ordering,
        // which 50 come back is up to the database.
        pushLogQueryWrapper.last("limit 50");
        return apisBusiTaskLogMapper.selectList(pushLogQueryWrapper);
    }

    /**
     * 获取待执行的回推分期缴费记录的任务
     * @param maxPushTimes
     * @return
     */
    @Override
    public List<ApisBusiTaskLog> getNeedPushInstallmentPayRecordTasks(Integer maxPushTimes) {
        return apisBusiTaskLogMapper.getNeedPushInstallmentPayRecordTasks(maxPushTimes);
    }

    /**
     * 创建需要回推核保结果的推送任务
     * @param pushType
     * @param businessKey
     * @param pushUrl
     * @param pushContent
     */
    @Override
    public void insertTaskInfo(String pushType, String businessKey, String pushUrl, String pushContent) {
        ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
        apisBusiTaskLog.setBusinessKey(businessKey);
        apisBusiTaskLog.setPushType(pushType);
        apisBusiTaskLog.setPushTargetUrl(pushUrl);
        apisBusiTaskLog.setPushContent(pushContent);
        apisBusiTaskLog.setPushStep(0);
        apisBusiTaskLog.setPushStatus(PUSH_STATUS.PUSH_STATUS_INIT);
        this.save(apisBusiTaskLog);
    }

    @Override
    public void saveTaskInfo(ApisBusiTaskLog apisBusiTaskLog) {
        // ObjectUtil.isEmpty is true for null (and for empty strings or collections), so only
        // unset values are defaulted, and the caller's object is changed in place.
        if(ObjectUtil.isEmpty(apisBusiTaskLog.getPushStep())){
            apisBusiTaskLog.setPushStep(0);
        }

        if(ObjectUtil.isEmpty(apisBusiTaskLog.getPushStatus())){
            apisBusiTaskLog.setPushStatus(PUSH_STATUS.PUSH_STATUS_INIT);
        }

        this.save(apisBusiTaskLog);
    }

    @Override
    public List<ApisBusiTaskLog> getTaskInfo(String pushType, String businessKey) {
        QueryWrapper<ApisBusiTaskLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("push_type",pushType);
        queryWrapper.eq("business_key",businessKey);

        return this.list(queryWrapper);
    }
}
