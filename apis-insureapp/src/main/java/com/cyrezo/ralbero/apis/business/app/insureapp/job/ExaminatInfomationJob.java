/*
 * Runs a batch every 30 minutes over physical-exam task rows that are not finished, have both a
 * report URL and health information, and have been tried fewer than five times. Each row goes
 * through up to three steps in order: resend the message when its status calls for it, verify the
 * policy and create an endorsement when the exam result and health answer allow it, then upload
 * the exam images. A failing step writes its own status code and the error to the row and to a
 * per-policy task log, and any later steps for that row are skipped. A Redis key set with a
 * 10-minute expiry stops a run from starting while another run holds the key, and a separate daily
 * job emails the previous day's data. The bean is created only when the scheduling.enabled
 * property is "true".
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.job;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.ExaminatInfomationUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPhyexamTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiPhyexamTaskLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 防癌险升级百万医疗定时调度：健康告知异常时查询是否可批改，批改成功就根据申请号&保单号上传体检影像文件
 */
@Component
@EnableScheduling
@ConditionalOnProperty(prefix = "scheduling", name = "enabled", havingValue = "true")
public class ExaminatInfomationJob {
    private static final Logger log = LoggerFactory.getLogger(ExaminatInfomationJob.class);

    /**
     * Reads and updates the exam task rows; each updateById call also saves the retry count, which
     * was raised in memory.
     */
    @Autowired
    ApisBusiPhyexamTaskLogMapper apisBusiPhyexamTaskLogMapper;

    @Autowired
    ExaminatInfomationUtil examinatInfomationUtil;

    /**
     * Used only as a lock store, through setIfAbsent and delete.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

   /**
    * Holds one task log per policy, matched on the policy number stored in businessKey.
    */
   @Autowired
   private ApisBusiTaskLogService apisBusiTaskLogService;

    /**
     * Codes "1" and "2" also serve as data values: exam result "2" together with health
     * information "1" selects the endorsement path. Statuses 1, 2 and 4 are left out of the batch
     * query, so rows in 3, 5, 6 or 7 are picked up again.
     */
    public static final String HEALTH_PASS = "1"; //确认
    public static final String UP_GRADE = "2"; //是否升级确认
    public static final String HEALTH_EXAMINAT_INFOMATION = "3"; // 待升级
    public static final String HEALTH_EXAMINAT_COMPLETE = "4"; // 已完成
    public static final String HEALTH_EXAMINAT_FAIL = "5"; // 失败
    public static final String HEALTH_EXAMINAT_UPLOAD_IMG_FAIL = "6"; // 上传影像文件失败
    public static final String BUSS_TYPE_E = "E"; //批单
    public static final String BUSS_TYPE_P = "P"; //保单
    /**
     * Only statuses 3 and 7 make step one send the message.
     */
    public static final String HEALTH_EXAMINAT_MQ_FAIL = "7"; //发送mq失败
    private static final String HEALTH_EXAMINAT_INFOMATION_KEY = "healthExaminatInfomationKey";
    /**
     * A separate key, so the email job and the batch never block each other.
     */
    private static final String HEALTH_EXAMINAT_INFOMATION_EMAIL_KEY= "healthExaminatInfomationEmailKey";
    /**
     * Set on every task log, and it replaces the push type given to newly created logs.
     */
    private static final String EXAMINAT_HEALTH_INFO  = "examinatHealthInfo";

    /**
     * Fires at minutes 0 and 30. The lock expires after 10 minutes, so a run that lasts longer no
     * longer holds the key.
     */
    @Scheduled(cron = "0 0/30 * * * ?")
    public void start () {
       // When the key is already held, this tick does nothing, and the rows wait for the next
       // tick.
       if(lock(HEALTH_EXAMINAT_INFOMATION_KEY)) {
           try {
               log.warn(" 防癌险升级百万医疗job进入");
               QueryWrapper<ApisBusiPhyexamTaskLog> queryWrapper = new QueryWrapper<>();
               queryWrapper.notIn("status",HEALTH_EXAMINAT_COMPLETE ,UP_GRADE ,HEALTH_PASS);
               // Worked case: a row with retry_count 4 is selected, raised to 5 and saved, and the
               // next run's "< 5" filter leaves it out, so a row gets at most five attempts.
               queryWrapper.lt("retry_count",5);
               queryWrapper.isNotNull("phyexam_reportUrl");
               queryWrapper.isNotNull("health_information");
               List<ApisBusiPhyexamTaskLog> apisBusiPhyexamTaskLogs = apisBusiPhyexamTaskLogMapper.selectList(queryWrapper);
               // Returning here still runs the finally block, which releases the key.
               if (apisBusiPhyexamTaskLogs == null || apisBusiPhyexamTaskLogs.size() <= 0) {
                   return;
               }
               LocalDateTime start = LocalDateTime.now();
               log.warn("防癌险升级百万医疗定时调度开始");
               ApisBusiTaskLog apisBusiTaskLog =null;
               ApisBusiTaskLog apisBusiTaskLogQuery = null;
               // Rows are handled one at a time. An exception before the first inner try is not
               // caught per row, so it reaches the outer catch and ends the whole batch.
               for (ApisBusiPhyexamTaskLog apisBusiPhyexamTaskLog : apisBusiPhyexamTaskLogs) {

                   apisBusiTaskLogQuery = new ApisBusiTaskLog();
                   apisBusiTaskLogQuery.setBusinessKey(apisBusiPhyexamTaskLog.getPolicyNo());
                   // MyBatis-Plus turns the entity's non-null fields into equality conditions, so
                   // only businessKey is matched here.
                   QueryWrapper qwApisBusiTaskLog = new QueryWrapper<>(apisBusiTaskLogQuery);
                   apisBusiTaskLog = apisBusiTaskLogService.getOne(qwApisBusiTaskLog);
                    // An existing log is reused only if its business key is non-empty; otherwise a
                    // new log starts at pushStep 1.
                    if(ObjectUtil.isNotEmpty(apisBusiTaskLog) && ObjectUtil.isNotEmpty(apisBusiTaskLog.getBusinessKey())){
                        apisBusiTaskLog.setPushStep(apisBusiTaskLog.getPushStep() + 1);
                    }else {
                        apisBusiTaskLog = new ApisBusiTaskLog();
                        // Replaced a few lines below by the fixed examinatHealthInfo type before
                        // any save.
                        apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.PAY_NOTIFY_CALLBACK.getValue());
                        apisBusiTaskLog.setBusinessKey(apisBusiPhyexamTaskLog.getPolicyNo());
                        apisBusiTaskLog.setRemark("保单号：" + apisBusiPhyexamTaskLog.getPolicyNo());
                        apisBusiTaskLog.setPushStep(1);
                    }
                    apisBusiTaskLog.setLastPushTime(LocalDateTime.now());
                    apisBusiTaskLog.setPushType(EXAMINAT_HEALTH_INFO);
                    apisBusiTaskLog.setCreator(apisBusiPhyexamTaskLog.getCreator());

                   Integer retryCount = apisBusiPhyexamTaskLog.getRetryCount();
                   // Raised before any step runs. Every later path calls updateById, so the
                   // attempt is saved whether the row succeeds or fails.
                   apisBusiPhyexamTaskLog.setRetryCount(retryCount + 1);//重试一次加 1
                   String phyExamResult = apisBusiPhyexamTaskLog.getPhyexamResult(); //抽取体检后结果
                   String healthInformation = apisBusiPhyexamTaskLog.getHealthInformation(); //健康告知
                   String phyexamReporturl = apisBusiPhyexamTaskLog.getPhyexamReporturl(); // 体检影像报告地址
                   String policyNo = apisBusiPhyexamTaskLog.getPolicyNo();
                   String userCode = apisBusiPhyexamTaskLog.getCreator();
                   // Both start empty. applyNo is filled only on the endorsement path, and
                   // proposalNo only after verification succeeds.
                   String proposalNo = "";
                   String applyNo = "";
                   try {
                       //当状态为发送mq失败时直接重试
                        if(HEALTH_EXAMINAT_MQ_FAIL.equals(apisBusiPhyexamTaskLog.getStatus()) ||
                                HEALTH_EXAMINAT_INFOMATION.equals(apisBusiPhyexamTaskLog.getStatus())
                        ){
                            // Example: a row with status 3, result "2" and health "1" skips the
                            // message and goes straight to verification, while status 3 with
                            // result "1" sends the message first.
                            if(!(UP_GRADE.equals(phyExamResult) && HEALTH_PASS.equals(healthInformation))){
                                examinatInfomationUtil.sendMessage(apisBusiPhyexamTaskLog);
                            }

                        }

                   }catch (ApisBusinessException e){
                       log.error("保单号：{}升级百万医疗发送mq出错：{}",apisBusiPhyexamTaskLog.getPolicyNo(),e.getMessage());
                       // Status 7 makes step one run again on the next pass while retries remain.
                       // This branch stores the message as the remark; the generic branch leaves
                       // the remark unchanged.
                       apisBusiPhyexamTaskLog.setStatus(HEALTH_EXAMINAT_MQ_FAIL);
                       apisBusiPhyexamTaskLog.setRemark(e.getMessage());
                       apisBusiPhyexamTaskLogMapper.updateById(apisBusiPhyexamTaskLog);
                       apisBusiTaskLog.setErrMsg(e.getMessage());
                       apisBusiTaskLogService.saveOrUpdate(apisBusiTaskLog);
                       continue;
                   }catch (Exception e){
                       log.error("保单号{}升级百万医疗发送mq出错：",apisBusiPhyexamTaskLog.getPolicyNo(),e);
                       apisBusiPhyexamTaskLog.setStatus(HEALTH_EXAMINAT_MQ_FAIL);
                       apisBusiPhyexamTaskLogMapper.updateById(apisBusiPhyexamTaskLog);
                       apisBusiTaskLog.setErrMsg(e.getMessage());
                       apisBusiTaskLogService.saveOrUpdate(apisBusiTaskLog);
                       continue;
                   }

                   // Step two runs only after step one sends the message without error or is
                   // skipped.
                   try {
                       StanderRequest request = StanderRequest.builder()
                               .header(StanderHeader.builder().userCode(userCode).build()).build();
                       PolicyDetailResponseDTO policyDetailResponseDTO = examinatInfomationUtil.verifPolicy(request, policyNo, userCode);
                       // A null anywhere in this getter chain throws NullPointerException, which
                       // the generic branch records as status 5.
                       proposalNo = policyDetailResponseDTO.getPolicy().getMain().getProposalNo();
                       if (UP_GRADE.equals(phyExamResult) && HEALTH_PASS.equals(healthInformation)) {
                           // Only the endorsement path calls examinatEndor and stores an
                           // application number on the row.
                           applyNo = examinatInfomationUtil.examinatEndor(policyNo, userCode, policyDetailResponseDTO,apisBusiPhyexamTaskLog);
                           apisBusiPhyexamTaskLog.setApplyNo(applyNo);
                       }
                       // Completion is saved before the upload. If the upload then fails, status 6
                       // overwrites it; 6 is not excluded, so the next run repeats verification
                       // and, on the endorsement path, calls examinatEndor again.
                       apisBusiPhyexamTaskLog.setStatus(HEALTH_EXAMINAT_COMPLETE);
                       apisBusiPhyexamTaskLogMapper.updateById(apisBusiPhyexamTaskLog);
                   }catch (ApisBusinessException e){
                       log.error("保单号：{}升级百万医疗批改出错：",apisBusiPhyexamTaskLog.getPolicyNo(),e.getMessage());
                       // Status 5 is not 3 or 7, so on the next run step one is skipped and
                       // verification is retried.
                       apisBusiPhyexamTaskLog.setStatus(HEALTH_EXAMINAT_FAIL);
                       apisBusiPhyexamTaskLog.setRemark(e.getMessage());
                       // This specific rejection still sends the message before the row is saved.
                       // An exception from this send is logged and the row is still saved.
                       if("计划不支持升级".equals(e.getMessage())){
                           try {
                               examinatInfomationUtil.sendMessage(apisBusiPhyexamTaskLog);
                           }catch (Exception ex){
                               log.error("保单号{}升级百万医疗发送mq出错：",apisBusiPhyexamTaskLog.getPolicyNo(),ex);
                           }
                       }
                       apisBusiPhyexamTaskLogMapper.updateById(apisBusiPhyexamTaskLog);
                       apisBusiTaskLog.setErrMsg(e.getMessage());
                       apisBusiTaskLogService.saveOrUpdate(apisBusiTaskLog);
                       continue;
                   }catch (Exception e){
                       // Here the remark is not updated, unlike the business-exception branch
                       // above.
                       log.error("保单号{}升级百万医疗批改出错：",apisBusiPhyexamTaskLog.getPolicyNo(),e);
                       apisBusiPhyexamTaskLog.setStatus(HEALTH_EXAMINAT_FAIL);
                       apisBusiPhyexamTaskLogMapper.updateById(apisBusiPhyexamTaskLog);
                       apisBusiTaskLog.setErrMsg(e.getMessage());
                       apisBusiTaskLogService.saveOrUpdate(apisBusiTaskLog);
                       continue;
                   }

                   try {
                       // Example: on the endorsement path with a blank applyNo, the upload falls
                       // back to proposalNo with type P; with a non-blank applyNo it uses type E.
                       if (UP_GRADE.equals(phyExamResult) && HEALTH_PASS.equals(healthInformation) && StringUtils.isNotBlank(applyNo)) {
                           examinatInfomationUtil.syncUpload(phyexamReporturl, applyNo, userCode, BUSS_TYPE_E);
                       }else {
                           examinatInfomationUtil.syncUpload(phyexamReporturl, proposalNo, userCode, BUSS_TYPE_P);
                       }
                   }catch (ApisBusinessException e){
                       // Neither upload branch continues, since this is already the last step for
                       // the row.
                       log.error("保单号：{}升级百万医疗上传影像出错：",apisBusiPhyexamTaskLog.getPolicyNo(),e.getMessage());
                       apisBusiPhyexamTaskLog.setRemark(e.getMessage());
                       // Status 6 brings the row back on the next run while retry_count stays
                       // below 5.
                       apisBusiPhyexamTaskLog.setStatus(HEALTH_EXAMINAT_UPLOAD_IMG_FAIL);
                       apisBusiPhyexamTaskLogMapper.updateById(apisBusiPhyexamTaskLog);
                       apisBusiTaskLog.setErrMsg(e.getMessage());
                       apisBusiTaskLogService.saveOrUpdate(apisBusiTaskLog);
                   }catch (Exception e){
                       log.error("保单号{}升级百万医疗上传影像出错：",apisBusiPhyexamTaskLog.getPolicyNo(),e);
                       apisBusiPhyexamTaskLog.setStatus(HEALTH_EXAMINAT_UPLOAD_IMG_FAIL);
                       apisBusiPhyexamTaskLogMapper.updateById(apisBusiPhyexamTaskLog);
                       apisBusiTaskLog.setErrMsg(e.getMessage());
                       apisBusiTaskLogService.saveOrUpdate(apisBusiTaskLog);
                   }

               }
               LocalDateTime end = LocalDateTime.now();
               // Measures only the loop, because start is taken after the query and the empty-list
               // check.
               Duration duration = Duration.between(start, end);
               log.warn("防癌险升级百万医疗定时调度结束，调度时间：{}/毫秒", duration.toMillis());
           }catch (Exception e){
               log.error("防癌险升级百万医疗定时调度错误：",e);
           }finally {
               // Runs on every exit, including the early return and errors, so the next tick can
               // take the key before it expires.
               deleteByKey(HEALTH_EXAMINAT_INFOMATION_KEY);
           }
       }
    }

    /**
     * 前一天的数据发邮件(每天上午10点发一次邮件)
     */
    @Scheduled(cron = "0 0 10 * * ?")
    public void sendEmatilStart(){
       // The key is not deleted afterwards, so it remains until its 10-minute expiry.
       if(lock(HEALTH_EXAMINAT_INFOMATION_EMAIL_KEY)){
           try {
               //今天开始时间
               LocalDateTime todayStart = LocalDateTime.of(LocalDate.now(), LocalTime.MIN);
               //今天结束时间
               LocalDateTime todayEnd = LocalDateTime.of(LocalDate.now(), LocalTime.MAX);
               //按前一天的时间范围发邮件
               examinatInfomationUtil.sendEmail(todayStart.plusDays(-1),todayEnd.plusDays(-1));
           }catch (Exception e){
               log.error("防癌险升级百万医疗定时发邮件错误：",e);
           }
       }
    }

    /**
     * 获取锁
     */
    public boolean lock(String key){
        // An atomic set-if-absent with a 10-minute expiry; it returns true only when the key did
        // not exist. The key is also stored as the value.
        Boolean result = redisTemplate.opsForValue().setIfAbsent(key, key, 10L, TimeUnit.MINUTES); //10分钟过期
        return result;
    }

    /**
     * 释放锁
     */
    public void deleteByKey(String key) {
        // Removes the key at once instead of waiting for the expiry.
        redisTemplate.delete(key);
    }
}
