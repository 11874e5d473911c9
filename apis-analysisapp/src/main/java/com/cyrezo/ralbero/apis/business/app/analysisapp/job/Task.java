/*
 * Runs batch jobs that push pending log records to other services or reconcile transfers, each
 * guarded by a Redis key so that only one run per key proceeds at a time, even across instances
 * sharing that Redis. Most jobs load ApisBusiAnalysisTaskLog records of their type through
 * getNeedPushTaskRecord, passing maxPushTimes, and hand each record to a push service. The other
 * jobs call a reconciliation or compensation method directly. Every job calls lock before its try
 * block and deleteByKey in its finally block, so a key is deleted only by a run that acquired it.
 * The bean exists only when scheduling.enabled is true.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.job;

import cn.hutool.core.date.DateUtil;

import com.cyrezo.ralbero.apis.business.app.analysisapp.push.agent.MxClaimEndCasePushService;
import com.cyrezo.ralbero.apis.business.app.analysisapp.push.core.MxClaimMaterialPushService;
import com.cyrezo.ralbero.apis.business.app.analysisapp.push.core.MxInsureOrderPushService;
import com.cyrezo.ralbero.apis.business.app.analysisapp.push.core.MxTransferNoticePushService;
import com.cyrezo.ralbero.apis.business.app.analysisapp.push.core.ThirdpClaimRegistPushService;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.ClaimMediaUploadUtil;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.stereotype.Component;

/**
 *    定时任务
 */
@Component
@EnableScheduling    //设置启动了定时任务
@ConditionalOnProperty(prefix = "scheduling",name = "enabled",havingValue ="true")
public class Task {

    private static final Logger log = LoggerFactory.getLogger(Task.class);

    @Autowired
    private MxInsureOrderPushService mxInsureOrderPushService;

    @Autowired
    private ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * Read from analysis.task.max_push_times and passed unchanged to every getNeedPushTaskRecord
     * call in this class.
     */
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;

    @Autowired
    private MxTransferNoticePushService mxTransferNoticePushService;

    @Autowired
    private ThirdpClaimRegistPushService thirdpClaimRegistPushService;

    @Autowired
    private MxClaimEndCasePushService mxClaimEndCasePushService;

    @Autowired
    private MxClaimMaterialPushService mxClaimMaterialPushService;

    @Autowired
    ClaimMediaUploadUtil claimMediaUploadUtil;

    /**
     * 上传锦欣创建团单数据到碎管
     */
    public void uploadMxNewOrderToRiskTask(){
        // A held lock makes this run return at once, so an overlapping run is skipped rather than
        // queued. The return comes before try, so a skipped run never deletes the other run's key.
        if(!lock(ApisAutoTaskConstantsEnum.MX_NEW_ORDER_UPLOAD_TO_RISK.getKey())) {
            return;
        }
        try {
            // The enum value selects which task type's records are loaded; the same enum's key is
            // the lock key.
            List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(
                    ApisAutoTaskConstantsEnum.MX_NEW_ORDER_UPLOAD_TO_RISK.getValue(), maxPushTimes);
            log.warn("上传锦欣创建团单数据到碎管定时任务开始=={}", taskList.size());
            // The catch is outside the loop, so an exception from one record ends the loop and the
            // remaining records wait for a later run; the error is only logged.
            taskList.forEach(t -> {
                mxInsureOrderPushService.uploadMxOrderDataToInsureRisk(t);
            });
        }catch(Exception e){
            log.error("上传锦欣创建团单数据到碎管任务出错: ", e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.MX_NEW_ORDER_UPLOAD_TO_RISK.getKey());
        }
    }

    /**
     * 上传锦欣批增被保人数据到碎管
     */
    public void uploadMxAddInsuredToRiskTask(){
        if(!lock(ApisAutoTaskConstantsEnum.MX_ADD_INSURED_UPLOAD_TO_RISK.getKey())) {
            return;
        }
        try {
            List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(
                    ApisAutoTaskConstantsEnum.MX_ADD_INSURED_UPLOAD_TO_RISK.getValue(), maxPushTimes);
            log.warn("上传锦欣批增被保人数据到碎管定时任务开始=={}", taskList.size());
            taskList.forEach(t -> {
                // Four upload jobs call this same service method and differ only in the task type
                // of the records they load.
                mxInsureOrderPushService.uploadMxOrderDataToInsureRisk(t);
            });
        }catch(Exception e){
            log.error("上传锦欣批增被保人数据到碎管任务出错: ", e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.MX_ADD_INSURED_UPLOAD_TO_RISK.getKey());
        }
    }

    /**
     * 上传锦欣批增保额数据到碎管
     */
    public void uploadMxAddSumInsuredToRiskTask(){
        if(!lock(ApisAutoTaskConstantsEnum.MX_ADD_SUM_INSURED_UPLOAD_TO_RISK.getKey())) {
            return;
        }
        try {
            List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(
                    ApisAutoTaskConstantsEnum.MX_ADD_SUM_INSURED_UPLOAD_TO_RISK.getValue(), maxPushTimes);
            log.warn("上传锦欣批增被保人数据到碎管定时任务开始=={}", taskList.size());
            taskList.forEach(t -> {
                mxInsureOrderPushService.uploadMxOrderDataToInsureRisk(t);
            });
        }catch(Exception e){
            log.error("上传锦欣批增被保人数据到碎管任务出错: ", e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.MX_ADD_SUM_INSURED_UPLOAD_TO_RISK.getKey());
        }
    }

    /**
     * 上传锦欣药企批增被保人数据到碎管
     */
    public void uploadMxYqAddSumInsuredToRiskTask(){
        if(!lock(ApisAutoTaskConstantsEnum.MX_YQ_ADD_INSURED_UPLOAD_TO_RISK.getKey())) {
            return;
        }
        try {
            List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(
                    ApisAutoTaskConstantsEnum.MX_YQ_ADD_INSURED_UPLOAD_TO_RISK.getValue(), maxPushTimes);
            log.warn("上传锦欣药企批增被保人数据到碎管定时任务开始=={}", taskList.size());
            taskList.forEach(t -> {
                mxInsureOrderPushService.uploadMxOrderDataToInsureRisk(t);
            });
        } catch(Exception e){
            log.error("上传锦欣药企批增被保人数据到碎管任务出错: ", e);
        } finally {
            deleteByKey(ApisAutoTaskConstantsEnum.MX_YQ_ADD_INSURED_UPLOAD_TO_RISK.getKey());
        }
    }

    /**
     * 锦欣碎管转账通知对账
     */
    public void billsCheckTask(){
        if(!lock(ApisAutoTaskConstantsEnum.SG_BILLS_CHECK.getKey())) {
            return;
        }
        try {
            // The true argument requests the hour on the 24-hour clock.
            Integer hour = DateUtil.hour(new Date(), true);
            // Truncates now to the start of the current hour; for example, at 14:37 the end is
            // 14:00:00 today.
            String endDateStr = DateUtil.format(new Date(), "yyyy-MM-dd") + " " + hour + ":00:00";
            Date endDate = DateUtil.parse(endDateStr,"yyyy-MM-dd HH:mm:ss");
            // The window is the 24 hours before that hour boundary, so at 14:37 it runs from
            // 14:00:00 the previous day to 14:00:00 today.
            Date beginDate = DateUtil.offsetHour(endDate,-24);
            log.warn("锦欣转账通知碎管-对账任务开始,查询起始时间：{},结束时间：{}",beginDate,endDate);
            mxTransferNoticePushService.billsCheck(beginDate, endDate);
        }catch(Exception e){
            log.error("锦欣转账通知碎管-对账: ", e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.SG_BILLS_CHECK.getKey());
        }
    }


    /**
     * 推送碎管理赔立案信息到第三方平台
     */
    public void thirdpClaimRegistTask(){
        if(!lock(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getKey())) {
            return;
        }
        try {
            List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(
                    ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getValue(), maxPushTimes);
            log.warn("推送碎管理赔立案信息定时任务开始=={}", taskList.size());
            taskList.forEach(t -> {
                thirdpClaimRegistPushService.pushThirdpClaimRegistTask(t);
            });
        }catch(Exception e){
            log.error("推送碎管理赔立案信息定时任务出错: ", e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getKey());
        }
    }

    /**
     * 补偿碎管理赔立案信息推送到第三方平台
     */
    public void compensateThirdpClaimRegistTask(){
        // Uses the same lock key as thirdpClaimRegistTask and compensateMediaTask, so none of
        // these three jobs starts while another of them holds it.
        if(!lock(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getKey())) {
            return;
        }
        try {
            log.warn("推送碎管理赔立案推送任务-补偿任务开始");
            // The Boolean result is only logged; a false value takes no other action here.
            Boolean success = thirdpClaimRegistPushService.compensateThirdpClaimRegistTask();
            log.warn("推送碎管理赔立案推送任务-补偿任务结束：{}",success);
        }catch(Exception e){
            log.error("碎管理赔立案推送任务-补偿出错: ", e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getKey());
        }
    }

    /**
     * 碎管理赔立案影像临时推送
     */
    public void compensateMediaTask(){
        // Shares the CLAIM_REGIST_TO_THIRDP key with the two claim-registration jobs above.
        if(!lock(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getKey())) {
            return;
        }
        try {
            log.warn("碎管理赔立案影像临时推送任务开始");
            // The media upload is delegated to ClaimMediaUploadUtil, and its result is only
            // logged.
            Boolean success = claimMediaUploadUtil.uploadMxClaimMediaTask();
            log.warn("碎管理赔立案影像临时推送任务结束：{}",success);
        }catch(Exception e){
            log.error("碎管理赔立案影像临时推送任务-补偿: ", e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getKey());
        }
    }

    /**
     * 推送药康付结案信息
     */
    public void mxYkfClaimEndCasePushTask(){
        if(!lock(ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YKF.getKey())) {
            return;
        }
        try {
            List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(
                    ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YKF.getValue(), maxPushTimes);
            log.warn("碎管理赔结案推送-药康付时任务开始=={}", taskList.size());
            taskList.forEach(t -> {
                // Uses the same record-type pattern as the upload jobs, but each record goes to
                // the end-case push method specific to this job.
                mxClaimEndCasePushService.pushYkfClaimEndCaseTask(t);
            });
        }catch(Exception e){
            log.error("碎管理赔结案推送-药康付定时任务出错: ", e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YKF.getKey());
        }
    }

    /**
     * 推送药企结案信息
     */
    public void mxYqClaimEndCasePushTask(){
        if(!lock(ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YQ.getKey())) {
            return;
        }
        try {
            List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(
                    ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YQ.getValue(), maxPushTimes);
            log.warn("碎管理赔结案推送-药企时任务开始=={}", taskList.size());
            taskList.forEach(t -> {
                mxClaimEndCasePushService.pushYqClaimEndCaseTask(t);
            });
        }catch(Exception e){
            log.error("碎管理赔结案推送-药企定时任务出错: ", e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.CLAIM_END_CASE_TO_MX_YQ.getKey());
        }
    }

    /**
     * 锦欣碎管转账通知对账(失败的补偿)
     */
    public void compensateBillsCheckTask(){
        // Has its own key, SG_BILLS_CHECK_BC, so it can run while billsCheckTask holds
        // SG_BILLS_CHECK.
        if(!lock(ApisAutoTaskConstantsEnum.SG_BILLS_CHECK_BC.getKey())) {
            return;
        }
        log.warn("锦欣转账通知碎管-对账（失败补偿）开始：");
        try {
            //查询日志表失败的任务
            List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(
                    ApisAutoTaskConstantsEnum.BILL_CHECK_DETAIL_UPLOAD.getValue(), maxPushTimes);
            // Records come from the BILL_CHECK_DETAIL_UPLOAD type, not from SG_BILLS_CHECK_BC,
            // which serves only as the lock key.
            taskList.forEach(t ->{
                //正则切割日志表备注的开始时间和结束时间
                String[] dateStr = t.getRemark().split("-");
                Date beginDate = DateUtil.parse(dateStr[0],"yyyyMMddHHmmss");
                Date endDate = DateUtil.parse(dateStr[1],"yyyyMMddHHmmss");
                // 执行上传操作
                mxTransferNoticePushService.billCheckDetailUpload(beginDate,endDate,null,null,t);
            });

        }catch(Exception e){
            log.error("锦欣转账通知碎管-对账（失败补偿）: ", e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.SG_BILLS_CHECK_BC.getKey());
        }
    }

    /**
     * 碎管理赔资料补传
     */
    public void sgClaimSupplementPushTask(){
        // Here the lock key and the loaded task type come from the same enum constant,
        // MX_CLAIM_SUPPLEMENT.
        if(!lock(ApisAutoTaskConstantsEnum.MX_CLAIM_SUPPLEMENT.getKey())) {
            return;
        }
        log.warn("碎管理赔资料补传开始：");
        try {
            //查询日志表失败的任务
            List<ApisBusiAnalysisTaskLog> taskList = apisBusiAnalysisTaskLogService.getNeedPushTaskRecord(
                    ApisAutoTaskConstantsEnum.MX_CLAIM_SUPPLEMENT.getValue(), maxPushTimes);
            taskList.forEach(t -> {
                //执行上传补件操作
                mxClaimMaterialPushService.pushClaimMaterialTask(t);
            });

        }catch(Exception e){
            log.error("碎管理赔资料补传: ", e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.MX_CLAIM_SUPPLEMENT.getKey());
        }
    }

    public boolean lock(String key){
        // setIfAbsent sets the key only if it is absent and reports whether it did. The 10-minute
        // expiry frees the key if a run dies before its finally block, but a run lasting longer
        // than 10 minutes no longer holds it.
        return  redisTemplate.opsForValue().setIfAbsent(key,key,10L, TimeUnit.MINUTES);
    }

    public void deleteByKey(String key){
        // Deletes the key regardless of the value stored under it.
        redisTemplate.delete(key);
    }
}
