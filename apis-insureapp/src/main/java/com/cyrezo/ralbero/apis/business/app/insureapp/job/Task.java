/*
 * Runs this module's periodic retry and notification jobs on Spring cron schedules, and guards
 * each job with a Redis key so that only the holder of that key runs the job at a time. Nearly
 * every scheduled method has the same shape: take the key through lock, load pending rows, push
 * each row inline or hand it to a helper, then release the key through deleteByKey in a finally
 * block. Pending rows are mostly ApisBusiTaskLog rows of one push type under a retry cap, or rows
 * of a dedicated log table not yet at status "1". Status strings recur: "1" means pushed, "4"
 * means failed, "2" is written by the reset jobs, and "0" is what the reset jobs write back and
 * what the email job selects. Three reset jobs put source rows back to status "0" and step 0 so
 * that the source-table jobs select them again, and one job creates next month's access-log table.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.job;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.ApisBusiLitigationPushLogService;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.CoreGuaranteeApi;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.LitigationCoreGuaranteeApi;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.WarnSendService;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.EmailCommonUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.InsureCancelAutoDeductionPushUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.LitigationUtils;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.SaveInstallmentPayRecordAndPushUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.TaskUtil;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BaseResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwResultMsgDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.CommentNotifyResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.InstallmentPayRecordSaveRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiEmailSendLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeOffLineOrderLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeUnderwriteResultLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiLitigationPushLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiEmailSendLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiLitigationPushLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelInstallmentOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeOffLineOrderLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeUnderwriteResultLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * The bean, and so every schedule in it, exists only when the property scheduling.enabled equals
 * "true"; if the property is absent or has any other value, none of these jobs run.
 */
@Component
@EnableScheduling
@ConditionalOnProperty(prefix = "scheduling",name = "enabled", havingValue = "true")
public class Task {

    private static final Logger log = LoggerFactory.getLogger(Task.class);

    @Autowired
    private ApisBusiLitigationPushLogService apisBusiLitigationPushLogService;

    @Autowired
    private ApisBusiGuaranteeUnderwriteResultLogService apisBusiGuaranteeUnderwriteResultLogService;

    /**
     * Sends the payment push for orders whose plan code is in defaultPlanCode;
     * litigationCoreGuaranteeApi handles every other plan code.
     */
    @Autowired
    private CoreGuaranteeApi coreGuaranteeApi;

    /**
     * Writes the updated push-log row back by id after each attempt in litigationPushLogTask.
     */
    @Autowired
    private ApisBusiLitigationPushLogMapper apisBusiLitigationPushLogMapper;

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    @Autowired
    ApisBusiChannelInstallmentOrderService apisBusiChannelInstallmentOrderService;

    /**
     * Holds the lock keys that lock and deleteByKey set and remove; each key is shared by every
     * instance that uses the same Redis.
     */
    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    CoreInsureApi coreInsureApi;

    /**
     * Reads and updates the queued email rows for litigationEmailPushLogTask.
     */
    @Autowired
    private ApisBusiEmailSendLogMapper emailSendLogMapper;

    @Autowired
    private EmailCommonUtil emailCommonUtil;

    /**
     * Alternative route for the payment push, used when the order's plan code is not in
     * defaultPlanCode.
     */
    @Autowired
    private LitigationCoreGuaranteeApi litigationCoreGuaranteeApi;

    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;

    @Autowired
    SaveInstallmentPayRecordAndPushUtil saveInstallmentPayRecordAndPushUtil;

    @Autowired
    InsureCancelAutoDeductionPushUtil insureCancelAutoDeductionPushUtil;

    @Autowired
    TaskUtil taskUtil;

    /**
     * Builds the alert email that litigationPushLogTask sends on every tenth failed attempt.
     */
    @Autowired
    WarnSendService warnSendService;

    /**
     * Runs the raw DDL in createTableTask.
     */
    @Autowired
    JdbcTemplate jdbcTemplate;

    /**
     * Lock keys for the jobs whose key is not taken from ApisAutoTaskConstantsEnum.
     */
    private static final String LITIGATION_PUSH_LOG_TASK_KEY = "litigationPushLogTaskKey";

    private static final String PUSH_POLICY_TO_HIGH_COURT_KEY = "pushPolicyToHighCourtKey";

    private static final String PUSH_UW_RESULT_AND_PAY_KEY = "pushUwResultAndPayKey";

    private static final String LITIGATION_EMAIL_SEND_KEY = "litigationEmailSendKey";

    /**
     * Serves both as the Redis lock key and as the task-log type value in pushExaminatHealthInfo.
     */
    private static final String EXAMINAT_HEALTH_INFO = "examinatHealthInfo";

    /**
     * Serves both as the lock key and as the task-log type value in
     * pushGroupPolicyNotifyToAgentTask.
     */
    private static final String GROUP_NOTIFY = "group_notify";

    /**
     * Retry cap passed to most task-log queries and to several helpers; the injected property
     * value replaces the initializer 3, and the placeholder has no default of its own.
     */
    @Value("${PushInstallmentPayRecordToAgent.max_push_times}")
    private Integer maxPushTimes = 3;

    /**
     * Separate retry cap, used only by the two asynchronous policy-cancel jobs; the injected value
     * replaces the initializer 30.
     */
    @Value("${PolicyCancelAsyncConfirm.maxPushTimes}")
    private Integer maxPolicyCancelPushTimes = 30;

    @Autowired
    LitigationUtils litigationUtils;

    @Autowired
    ApisBusiGuaranteeOffLineOrderLogService apisBusiGuaranteeOffLineOrderLogService;

    /**
     * Plan codes that send the payment push through coreGuaranteeApi and that also queue an
     * email-log entry after a successful push.
     */
    private static List<String> defaultPlanCode = Arrays.asList(BusinessConstants.HIGH_COURT_RATION_CODE);

    /**
     * Fires at second 0 of every fifth minute.
     */
    @Scheduled(cron = "0 0/5 * * * ?")
    public void pushPolicyToHighCourt(){
        // A false result means another holder owns the key, so the method returns before the try
        // block and does not delete that holder's key.
        if (!lock(PUSH_POLICY_TO_HIGH_COURT_KEY)) {
            return;
        }
        log.warn("定时任务推送线下投保到高院======");
        try {
            QueryWrapper<ApisBusiGuaranteeOffLineOrderLog> queryWrapper = new QueryWrapper<>();
            // Status "1" marks a pushed row, so every other status, including a failure, is
            // retried.
            queryWrapper.ne("push_status","1");  //排除已推送成功数据
            // Rows whose push_step is above the offline-policy cap are no longer selected;
            // offLinePolicyToGy can reset the step to 0 and bring a row back under this bound.
            queryWrapper.le("push_step",BusinessConstants.LITIGATION_CONSTANTS.OFF_LINE_POLICY_MAX_PUSH_TIME);
            List<ApisBusiGuaranteeOffLineOrderLog> list = apisBusiGuaranteeOffLineOrderLogService.list(queryWrapper);
            // If one row's push throws, control leaves the loop for the outer catch, and the
            // remaining rows wait for the next run.
            for (ApisBusiGuaranteeOffLineOrderLog offLineOrder : list){
                log.warn("推送线下投保到高院>>保单号：{}",offLineOrder.getPolicyNo());
                litigationUtils.pushPolicyToHighCourt(offLineOrder);
            }
        } catch (Exception e) {
            log.error("推送线下投保到高院error:",e);
        } finally {
            // The key is released on every path that got past the lock, including exceptions, so
            // the next tick can run again without waiting for the 10-minute expiry.
            deleteByKey(PUSH_POLICY_TO_HIGH_COURT_KEY);
        }
    }

    /**
     * Fires at second 0 of every second minute.
     */
    @Scheduled(cron = "0 0/2 * * * ?")
    public void pushUwResultAndPayUrl(){
        if (!lock(PUSH_UW_RESULT_AND_PAY_KEY)) {
            return;
        }
        log.warn("定时任务推送核保结果与缴费链接======");
        try {
            QueryWrapper<ApisBusiGuaranteeUnderwriteResultLog> queryWrapper = new QueryWrapper<>();
            queryWrapper.ne("push_status","1");  //排除已推送成功数据
            // The cap here is the underwrite and pay-URL limit; pushUwResultAndPayUrlToGy resets
            // push_step to 0 so that a capped row falls under it again.
            queryWrapper.le("push_step",BusinessConstants.LITIGATION_CONSTANTS.UW_PAYURL_BD_BH_MAX_PUSH_TIME);
            List<ApisBusiGuaranteeUnderwriteResultLog> list = apisBusiGuaranteeUnderwriteResultLogService.list(queryWrapper);
            for (ApisBusiGuaranteeUnderwriteResultLog result : list){
                // Pushing and updating the row's status and step are left to the helper; a throw
                // here skips the remaining rows until the next run.
                litigationUtils.pushUwResultAndPayUrl(result);
            }
        } catch (Exception e) {
            log.error("推送核保结果与缴费链接error:",e);
        } finally {
            deleteByKey(PUSH_UW_RESULT_AND_PAY_KEY);
        }
    }

    /**
     * 推送保单保函缴费通知，失败的累计推送次数并记录定时任务日志
     */
    @Scheduled(cron = "0 */2 * * * ?")
    public void litigationPushLogTask(){
        // Any other instance that holds the key makes this run a no-op.
        if (!lock(LITIGATION_PUSH_LOG_TASK_KEY)){
            return;
        }
        log.warn("推送保单保函定时任务开始。。。");
        try {
            // Which rows are selected is decided by the service; each selected row is pushed once
            // per run.
            List<ApisBusiLitigationPushLog> pushLogList = apisBusiLitigationPushLogService.getAllNeedPush();
            pushLogList.forEach(p -> {
                // Stays true unless the response code differs from "200" or the call throws; it
                // decides between marking the row "1" and the every-tenth-failure alert.
                Boolean success = true;
                String errMsg = "";
                // The push request carries agency code, policy reference, payment method and pay
                // time copied straight from the log row.
                CommentNotifyResponseDTO request = new CommentNotifyResponseDTO(p.getAgencyCode(),p.getPolicyRef(),p.getPaymentMethod(),p.getPayTime());
                // 调用缴费接口
                QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
                queryWrapper.eq("policy_no",request.getPolicyRef());
                // The order is matched by policy number to choose the push route; a missing order
                // makes order.getPlanCode throw inside the inner try, so the row is counted as a
                // failure.
                ApisBusiChannelOrder order = apisBusiChannelOrderService.getOne(queryWrapper);
                // Stays null when the call throws, which is why the alert below passes an empty
                // code in that case.
                BaseResponse response = null;
                try {
                    // Orders whose plan code is in defaultPlanCode go through coreGuaranteeApi;
                    // all others go through litigationCoreGuaranteeApi.
                    if (defaultPlanCode.contains(order.getPlanCode())){
                        response = coreGuaranteeApi.litigationPushPayGuarantee(request);
                    }else{
                        response = litigationCoreGuaranteeApi.litigationPushPayGuarantee(request);
                    }
                    // Only the exact string "200" counts as success; any other code stores the
                    // response message as the error and sets status "4".
                    if (!"200".equals(response.getCode())){  // 如果出错，标记推送失败
                        success = false;
                        errMsg = response.getMsg();
                        p.setPushStatus("4");
                    }
                }catch (Exception e){
                    // A thrown call is handled the same way as a non-200 code, with the exception
                    // message as the error.
                    success = false;
                    errMsg = e.getMessage();
                    p.setPushStatus("4");
                }
                // Success overwrites the status with "1"; the email-log entry is saved only for
                // plan codes in defaultPlanCode.
                if (success) {
                    p.setPushStatus("1");
                    if (defaultPlanCode.contains(order.getPlanCode())){
                        // 保存邮件发送记录
                        emailCommonUtil.saveLitigationBdbhEmailSendLog(p.getPolicyRef());
                    }
                }else if((p.getPushStep() + 1) % 10 == 0){  // 10次推送失败发一次告警
                    // This runs only when (pushStep + 1) is a multiple of 10, and pushStep is
                    // still the old value here, so a row with step 9 alerts on this, its tenth,
                    // attempt, then again at step 19 and at step 29.
                    warnSendService.convertSaveWarnSendEmail("/litigationPushPayGuarantee", order,
                            ObjectUtil.isNotEmpty(response) ? response.getCode() : "", errMsg);
                }
                // The step goes up after the alert check and for every attempt, whether it
                // succeeded or failed.
                p.setPushStep(p.getPushStep() + 1);
                p.setLastPushTime(new Date());
                p.setUpdateTime(new Date());
                // The row is saved before the task log is written, so its new status and step
                // persist even if task-log handling throws.
                apisBusiLitigationPushLogMapper.updateById(p);

                // 保存定时任务日志
                ApisBusiTaskLog paramLog = new ApisBusiTaskLog();
                // Same-named properties of the push-log row, such as status and step, are copied
                // into the task-log entry before the fields that follow are set.
                BeanUtil.copyProperties(p, paramLog);
                paramLog.setErrMsg(errMsg);
                paramLog.setBusinessKey(p.getPolicyRef());
                // Type BD_BH_TO_GY is the type that pushBdBhToGy later queries, and that job
                // resets this push-log row to status "0" and step 0.
                paramLog.setPushType(ApisAutoTaskConstantsEnum.BD_BH_TO_GY.getValue());
                // The helper receives the BD_BH push cap together with the entry.
                litigationUtils.handlerTaskLog(paramLog, BusinessConstants.LITIGATION_CONSTANTS.BD_BH_MAX_PUSH_TIME);
            });
        } catch (Exception e) {
            // An exception that escapes the per-row lambda, for example from updateById, ends
            // forEach, and the remaining rows wait for the next run.
            log.error("保单保函推送高院定时任务异常",e);
        } finally {
            deleteByKey(LITIGATION_PUSH_LOG_TASK_KEY);
        }
    }

    /**
     * A minute step of 60 only matches minute 0, so this fires once an hour at the top of the
     * hour.
     */
    @Scheduled(cron = "0 */60 * * * ?")
    public void debitNoteToSalesTask(){
        if (!lock(ApisAutoTaskConstantsEnum.DEBITNOTE_TO_SALES.getKey())) {
            return;
        }
        try{
            // Selects the pending rows whose type is the debit-note value; the selection rules are
            // the service's.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushData(ApisAutoTaskConstantsEnum.DEBITNOTE_TO_SALES.getValue());
            log.warn("分期付款通知销管定时任务开始=="+ taskList.size());
            taskList.forEach(t -> {
                try{
                    // The step is raised before the attempt, so the saved count includes attempts
                    // that throw.
                    t.setPushStep(t.getPushStep()+1);
                    // The business key is policy number, a hyphen, then pay number, split at the
                    // last hyphen: "A-B-2" gives policy "A-B" and pay number "2". A key without a
                    // hyphen gives idx -1, substring throws, and the row is saved with status "4".
                    int idx = t.getBusinessKey().lastIndexOf("-");
                    String policyNo = t.getBusinessKey().substring(0, idx);
                    String payNo = t.getBusinessKey().substring(idx + 1, t.getBusinessKey().length());
                    QueryWrapper<ApisBusiChannelInstallmentOrder> queryWrapper = new QueryWrapper<>();
                    // The policy number and the current pay number together pick out the single
                    // installment row that getOne expects.
                    queryWrapper.eq("policy_no",policyNo).eq("current_pay_no",payNo);
                    ApisBusiChannelInstallmentOrder apisBusiChannelInstallmentOrder = apisBusiChannelInstallmentOrderService.getOne(queryWrapper);
                    taskUtil.payNotifyToSales(apisBusiChannelInstallmentOrder);
                    // Reached only if payNotifyToSales returns normally.
                    t.setPushStatus("1");
                }catch (ApisBusinessException a){
                    // Business exceptions only record the message on the row; other exceptions are
                    // also written to the error log.
                    t.setPushStatus("4");
                    t.setErrMsg(a.getMessage());
                } catch (Exception e){
                    t.setPushStatus("4");
                    t.setErrMsg(e.getMessage());
                    log.error("分期付款通知销管定时任务出错：{}", e);
                }finally {
                    // A successful run clears any error left on the row by an earlier failed
                    // attempt.
                    if("1".equals(t.getPushStatus())){
                        t.setErrMsg("");
                    }
                    t.setLastPushTime(LocalDateTime.now());
                    // Saving in finally persists the new step, status and time after every
                    // attempt, whether it succeeded or failed.
                    apisBusiTaskLogService.updateById(t);
                }
            });

        }catch(Exception e){
            log.error("分期付款通知销管定时任务出错", e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.DEBITNOTE_TO_SALES.getKey());
        }
    }

    /**
     * Fires at second 0 of every minute.
     */
    @Scheduled(cron = "0 */1 * * * ?")
    public void litigationEmailPushLogTask(){
        // The switch is checked before the lock, so a disabled feature does not touch Redis at
        // all.
        if (emailCommonUtil.getLitigationEmailOpen().equals("0")) {
            log.warn("未开启邮件发送功能，不执行定时任务");
            return;
        }
        if (!lock(LITIGATION_EMAIL_SEND_KEY)){
            return;
        }
        log.warn("邮件推送定时任务开始。。。");
        try {
            QueryWrapper<ApisBusiEmailSendLog> emailSendLogQueryWrapper = new QueryWrapper<>();
            // Only unsent rows (send_status "0") are picked.
            emailSendLogQueryWrapper.eq("send_status", "0");
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);
            // Calendar moves back one day from now, so only rows created in the last 24 hours are
            // retried; older unsent rows are never selected again by this job.
            emailSendLogQueryWrapper.gt("create_time", cal.getTime());  // 发送一天内未发送的邮件
            List<ApisBusiEmailSendLog> pushLogList = emailSendLogMapper.selectList(emailSendLogQueryWrapper);
            pushLogList.forEach(p -> {
                // A false result leaves send_status at "0", so the row is tried again on the next
                // minute while it is still inside the 24-hour window.
                boolean success = emailCommonUtil.sendEmail(p.getSubject(), p.getContent(), p.getEmailTo(), p.getEmailCc());
                if (success) {
                    p.setSendStatus("1");
                    p.setSendTime(new Date());
                }
                // The send count goes up on every attempt whether or not the mail was sent.
                p.setSendStep(p.getSendStep() + 1);
                p.setLastSendTime(new Date());
                p.setUpdateTime(new Date());
                emailSendLogMapper.updateById(p);
            });
        } finally {
            // With no catch block, an exception still releases the key here and then propagates to
            // the scheduler.
            deleteByKey(LITIGATION_EMAIL_SEND_KEY);
        }
    }

    /**
     * SET-if-absent with a 10-minute expiry, and the key's own name as the value; it returns true
     * only for the caller that created the key. If a holder dies, the key lapses after 10 minutes,
     * and a run longer than that no longer excludes a second holder.
     */
    public boolean lock(String key) {
        return redisTemplate.opsForValue().setIfAbsent(key, key, 10, TimeUnit.MINUTES);
    }

    /**
     * Removes the key whatever its value.
     */
    public void deleteByKey(String key) {
        redisTemplate.delete(key);
    }
    /**
     * Fires at second 0 of every tenth minute.
     */
    @Scheduled(cron = "0 */10 * * * ?")
    public void pushInstallmentPayRecoredToAgentTask(){
        if (!lock(ApisAutoTaskConstantsEnum.INSTALLMENT_PAY_RECORED_TO_AGENT.getKey())) {
            return;
        }

        try{
            // The shared task-log query takes the push-type value and the retry cap; most jobs
            // below reuse it with their own type.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.INSTALLMENT_PAY_RECORED_TO_AGENT.getValue(), maxPushTimes);
            log.warn("推送期缴扣款结果给渠道定时任务开始=={}",taskList.size());
            taskList.forEach(t->{

                ApisBusiChannelInstallmentOrder apisBusiChannelInstallmentOrder = new ApisBusiChannelInstallmentOrder();
                // MyBatis-Plus turns the non-null fields of an entity passed to the wrapper into
                // equality conditions, so this matches rows by order number alone.
                apisBusiChannelInstallmentOrder.setOrderNo(t.getBusinessKey());
                QueryWrapper installmentQueryWrapper=new QueryWrapper(apisBusiChannelInstallmentOrder);
                ApisBusiChannelInstallmentOrder busiChannelInstallmentOrder=apisBusiChannelInstallmentOrderService.getOne(installmentQueryWrapper);
                if(ObjectUtil.isNotEmpty(busiChannelInstallmentOrder)){
                    InstallmentPayRecordSaveRequestDTO installmentPayRecordSaveRequestDTO= InstallmentPayRecordSaveRequestDTO.builder().build();
                    // Spring BeanUtils copies only properties with matching names and compatible
                    // types; the lines below fill the fields whose names differ.
                    BeanUtils.copyProperties(busiChannelInstallmentOrder,installmentPayRecordSaveRequestDTO);
                    //欠缺的字段
                    installmentPayRecordSaveRequestDTO.setPayAmount(busiChannelInstallmentOrder.getCurrentPremium());
                    // The DTO's payNo comes from currentPayNo and its userCode from the order's
                    // creator, in the same way that payAmount is taken from currentPremium above.
                    installmentPayRecordSaveRequestDTO.setPayNo(busiChannelInstallmentOrder.getCurrentPayNo());
                    installmentPayRecordSaveRequestDTO.setUserCode(busiChannelInstallmentOrder.getCreator());
                    //日期类型转换
                    installmentPayRecordSaveRequestDTO.setPayTime(Date.from(busiChannelInstallmentOrder.getPayTime().atZone(ZoneId.systemDefault()).toInstant()));
                    // Both pay time and due date convert from LocalDateTime to Date through the
                    // JVM's default time zone, so the instant depends on the server zone.
                    installmentPayRecordSaveRequestDTO.setDueDate(Date.from(busiChannelInstallmentOrder.getDueDate().atZone(ZoneId.systemDefault()).toInstant()));

                    // The helper receives the task-log row along with the request.
                    saveInstallmentPayRecordAndPushUtil.pushInstallmentPayRecordToAgent(installmentPayRecordSaveRequestDTO,t);
                }else{
                    // A missing order is only logged; this loop does not touch the task-log row in
                    // that case.
                    log.error("找不到对应的交易扣款记录，交易订单号："+t.getBusinessKey());
                }

            });

        }catch(Exception e){
            log.error("pushInstallmentPayRecoredToAgentTask error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.INSTALLMENT_PAY_RECORED_TO_AGENT.getKey());
        }

    }

    /**
     * 退保/退票/更改缴法，金额，支付方式，退款成功通知给高院
     */
    @Scheduled(cron = "0 */2 * * * ?")
    public void pushLitigationPolicySurrenderTask(){
        if (!lock(ApisAutoTaskConstantsEnum.LITIGATION_NOTIFY_CALLBACK.getKey())) {
            return;
        }
        try{
            // This job caps retries at the litigation MAX_TIME constant instead of maxPushTimes.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord
                    (ApisAutoTaskConstantsEnum.LITIGATION_NOTIFY_CALLBACK.getValue(),BusinessConstants.LITIGATION_CONSTANTS.MAX_TIME);
            log.warn("高院通知定时任务开始== {}",taskList.size());
            // Building and sending the content, and updating the row, are left to litigationUtils
            // for each task-log row.
            taskList.forEach(t-> litigationUtils.pushContentToLitigation(t));
        }catch(Exception e){
            log.error("pushLitigationPolicySurrenderTask error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.LITIGATION_NOTIFY_CALLBACK.getKey());
        }
    }

    /**
     * 线上批改补偿给高院
     */
    @Scheduled(cron = "30 */2 * * * ?")
    public void pushLitigationOnlineGeneralTask(){
        if (!lock(ApisAutoTaskConstantsEnum.ON_LINE_GENERAL_CORRECT_TO_GY.getKey())) {
            return;
        }
        try{
            // Uses the same litigation MAX_TIME cap as the surrender job, but for the online
            // general-correction type.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord
                    (ApisAutoTaskConstantsEnum.ON_LINE_GENERAL_CORRECT_TO_GY.getValue(),BusinessConstants.LITIGATION_CONSTANTS.MAX_TIME);
            log.warn("高院通知定时任务开始== {}",taskList.size());
            // The per-row push and its status handling happen in the helper.
            taskList.forEach(t-> litigationUtils.pushOnlineGeneralTask(t));
        }catch(Exception e){
            log.error("pushLitigationPolicySurrenderTask error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.ON_LINE_GENERAL_CORRECT_TO_GY.getKey());
        }
    }

    /**
     * 线上批改核保结果补偿给高院
     */
    @Scheduled(cron = "40 */2 * * * ?")
    public void pushLitigationOnlineUwGeneralTask(){
        if (!lock(ApisAutoTaskConstantsEnum.ON_LINE_UW_GENERAL_CORRECT_TO_GY.getKey())) {
            return;
        }
        try{
            // Same cap and query shape, for online correction underwrite results.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord
                    (ApisAutoTaskConstantsEnum.ON_LINE_UW_GENERAL_CORRECT_TO_GY.getValue(),BusinessConstants.LITIGATION_CONSTANTS.MAX_TIME);
            log.warn("高院通知定时任务开始== {}",taskList.size());
            // The stored pushContent JSON is parsed back into the underwrite-result DTO before the
            // push; malformed JSON throws and ends the loop for this run.
            taskList.forEach(t-> litigationUtils.generalUwResultNotify(JSON.parseObject(t.getPushContent(), LitigationUwResultMsgDTO.class),t));
        }catch(Exception e){
            log.error("pushLitigationPolicySurrenderTask error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.ON_LINE_UW_GENERAL_CORRECT_TO_GY.getKey());
        }
    }

    /**
     * 异步返回申报凭证
     */
    @Scheduled(cron = "30 */1 * * * ?")
    public void pushDeclarationVoucherReturnToUserTask(){
        if (!lock(ApisAutoTaskConstantsEnum.DECLARATION_VOUCHER_NOTIFY.getKey())) {
            return;
        }

        try{
            // Declaration-voucher rows use the general maxPushTimes cap.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.DECLARATION_VOUCHER_NOTIFY.getValue(), maxPushTimes);
            log.warn("申报凭证异步通知定时任务开始=={}",taskList.size());
            taskList.forEach(t->{
                // The helper sends the stored content for the row.
                taskUtil.pushContentToUrl(t);
            });

        }catch(Exception e){
            log.error("pushDeclarationVoucherReturnToUserTask error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.DECLARATION_VOUCHER_NOTIFY.getKey());
        }
    }

    /**
     * Fires at second 0 of every fifth minute.
     */
    @Scheduled(cron = "0 */5 * * * ?")
    public void pushPaymentNotifyToAgentTask(){
        if (!lock(ApisAutoTaskConstantsEnum.PAY_NOTIFY_CALLBACK.getKey())) {
            return;
        }

        try{
            // Payment-result callbacks to channels, capped at maxPushTimes.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.PAY_NOTIFY_CALLBACK.getValue(), maxPushTimes);
            log.warn("推送支付结果给渠道（PaymentGateway异步）定时任务开始=={}",taskList.size());
            taskList.forEach(t->{
                // The helper sends the content as a form and is also given the payment callback
                // type value.
                taskUtil.pushFormContentToUrl(t, ApisAutoTaskConstantsEnum.PAY_NOTIFY_CALLBACK.getValue());
            });

        }catch(Exception e){
            log.error("pushPaymentNotifyToAgentTask error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.PAY_NOTIFY_CALLBACK.getKey());
        }
    }

    /**
     * 二次健告升级处理定时任务
     */
    @Scheduled(cron = "0 */5 * * * ?")
    public void pushExaminatHealthInfo(){
        if (!lock(EXAMINAT_HEALTH_INFO)) {
            return;
        }

        try{
            // The same constant serves as the type value here and as the lock key above.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(EXAMINAT_HEALTH_INFO, maxPushTimes);
            log.warn("二次健告升级处理定时任务开始=={}",taskList.size());
            taskList.forEach(t->{
                // The helper receives the row together with the type value.
                taskUtil.pushExaminatHealthInfo(t, EXAMINAT_HEALTH_INFO);
            });
        }catch(Exception e){
            log.error("二次健告升级处理定时任务 error: ",e);
        }finally {
            deleteByKey(EXAMINAT_HEALTH_INFO);
        }
    }

    /**
     * 团险推送审核结果、出单结果给渠道
     */
    @Scheduled(cron = "0 */5 * * * ?")
    public void pushGroupPolicyNotifyToAgentTask(){
        if (!lock(GROUP_NOTIFY)) {
            return;
        }

        try{
            // GROUP_NOTIFY serves both as the lock key and as the type value.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(GROUP_NOTIFY, maxPushTimes);
            log.warn("团险推送审核结果，出单结果给渠道 定时任务开始=={}",taskList.size());
            taskList.forEach(t->{
                // Each row's content is sent as JSON by the helper.
                taskUtil.pushJsonToUrl(t);
            });

        }catch(Exception e){
            log.error("pushGroupPolicyNotifyToAgentTask error: ",e);
        }finally {
            deleteByKey(GROUP_NOTIFY);
        }
    }

    /**
     * Fires at second 25 of every second minute.
     */
    @Scheduled(cron = "25 */2 * * * ?")
    public void pushUwResultAndPayUrlToGy(){
        if (!lock(ApisAutoTaskConstantsEnum.UWRESULT_PAYURL_TO_GY.getKey())) {
            return;
        }
        try {
            // Selects task-log rows of the underwrite and pay-URL type under maxPushTimes and
            // re-arms their source rows instead of pushing anything itself.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.UWRESULT_PAYURL_TO_GY.getValue(), maxPushTimes);
            log.warn("推送核保结果和缴费链接给高院(更新推送状态，重新触发定时任务)开始=={}", taskList.size());
            taskList.forEach(t -> {
                // Writing "2" to the task-log row happens before the source row is reset.
                t.setPushStatus("2");  // 状态初始化
                apisBusiTaskLogService.updateById(t);
                QueryWrapper queryWrapper = new QueryWrapper();
                // Rows are matched by proposal number, which is the task-log business key.
                queryWrapper.eq("proposalNo",t.getBusinessKey());
                ApisBusiGuaranteeUnderwriteResultLog underwriteResultLog = apisBusiGuaranteeUnderwriteResultLogService.getOne(queryWrapper);
                underwriteResultLog.setPushStatus("0");
                // Status "0" and step 0 put the underwrite row back inside the filter of
                // pushUwResultAndPayUrl (status not "1", step at or under its cap), so that job
                // pushes it again.
                underwriteResultLog.setPushStep(0);
                apisBusiGuaranteeUnderwriteResultLogService.updateById(underwriteResultLog);
            });
        } catch (Exception e) {
            log.error("pushUwResultAndPayUrlToGy error: ", e);
        } finally {
            deleteByKey(ApisAutoTaskConstantsEnum.UWRESULT_PAYURL_TO_GY.getKey());
        }
    }

    /**
     * Fires at second 10 of every third minute.
     */
    @Scheduled(cron = "10 */3 * * * ?")
    public void pushBdBhToGy(){
        if (!lock(ApisAutoTaskConstantsEnum.BD_BH_TO_GY.getKey())) {
            return;
        }
        try {
            // These are the BD_BH_TO_GY task-log entries written by litigationPushLogTask through
            // handlerTaskLog.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.BD_BH_TO_GY.getValue(), maxPushTimes);
            log.warn("推送保单保函给高院(更新推送状态，重新触发定时任务)开始=={}", taskList.size());
            taskList.forEach(t -> {
                // The task-log row gets "2" before its push-log row is reset.
                t.setPushStatus("2");  // 状态初始化
                apisBusiTaskLogService.updateById(t);
                QueryWrapper queryWrapper = new QueryWrapper();
                // The policy reference is the business key that litigationPushLogTask set on the
                // entry.
                queryWrapper.eq("policy_ref",t.getBusinessKey());
                ApisBusiLitigationPushLog litigationPushLog = apisBusiLitigationPushLogService.getOne(queryWrapper);
                litigationPushLog.setPushStatus("0");
                // Resetting the step to 0 also restarts the every-tenth-failure alert count in
                // litigationPushLogTask.
                litigationPushLog.setPushStep(0);
                apisBusiLitigationPushLogService.updateById(litigationPushLog);
            });
        } catch (Exception e) {
            log.error("pushBdBhToGy error: ", e);
        } finally {
            deleteByKey(ApisAutoTaskConstantsEnum.BD_BH_TO_GY.getKey());
        }
    }

    /**
     * Fires at second 15 of every fifth minute.
     */
    @Scheduled(cron = "15 */5 * * * ?")
    public void offLinePolicyToGy(){
        if (!lock(ApisAutoTaskConstantsEnum.OFFLINE_POLICY_TO_GY.getKey())) {
            return;
        }
        try {
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.OFFLINE_POLICY_TO_GY.getValue(), maxPushTimes);
            log.warn("线下投保保单给高院(更新推送状态，重新触发定时任务)开始=={}", taskList.size());
            taskList.forEach(t -> {
                // The task-log row gets "2" before its offline order row is reset.
                t.setPushStatus("2");  // 状态初始化
                apisBusiTaskLogService.updateById(t);
                QueryWrapper queryWrapper = new QueryWrapper();
                // The business key holds the policy number of the offline order.
                queryWrapper.eq("policy_no",t.getBusinessKey());
                ApisBusiGuaranteeOffLineOrderLog offLineOrderLog = apisBusiGuaranteeOffLineOrderLogService.getOne(queryWrapper);
                offLineOrderLog.setPushStatus("0");
                // Step 0 and status "0" put the row back inside pushPolicyToHighCourt's filter of
                // not "1" and step at or under the offline cap.
                offLineOrderLog.setPushStep(0);
                apisBusiGuaranteeOffLineOrderLogService.updateById(offLineOrderLog);
            });
        } catch (Exception e) {
            log.error("offLinePolicyToGy error: ", e);
        } finally {
            deleteByKey(ApisAutoTaskConstantsEnum.OFFLINE_POLICY_TO_GY.getKey());
        }
    }

    /**
     * 异步退保确认失败重试
     */
    @Scheduled(cron = "40 */2 * * * ?")
    public void pushPolicyCancelAsyncConfirmTask(){
        if (!lock(ApisAutoTaskConstantsEnum.POLICY_CANCEL_ASYNC_CONFIRM.getKey())) {
            return;
        }
        try{
            // Uses the separate policy-cancel cap, 30 unless the property sets another value.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.POLICY_CANCEL_ASYNC_CONFIRM.getValue(), maxPolicyCancelPushTimes);
            log.warn("异步退保确认失败重试，定时任务开始=={}",taskList.size());
            taskList.forEach(t->{
                // The confirm call and the row's status and step updates are left to the helper.
                taskUtil.doPolicyCancelAsyncConfirmExecute(t);
            });

        }catch(Exception e){
            log.error("pushPolicyCancelAsyncConfirmTask error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.POLICY_CANCEL_ASYNC_CONFIRM.getKey());
        }
    }

    /**
     * 异步退保试算失败重试
     */
    @Scheduled(cron = "20 */2 * * * ?")
    public void pushPolicyCancelAsyncEndorsePriceTask(){
        if (!lock(ApisAutoTaskConstantsEnum.POLICY_CANCEL_ASYNC_ENDORSE_PRICE.getKey())) {
            return;
        }
        try{
            // Shares the policy-cancel cap with the confirm job above.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.POLICY_CANCEL_ASYNC_ENDORSE_PRICE.getValue(), maxPolicyCancelPushTimes);
            log.warn("异步退保试算失败重试，定时任务开始=={}",taskList.size());
            taskList.forEach(t->{
                // The helper runs the endorse-price retry for the row.
                taskUtil.doPolicyCancelAsyncEndorsePriceExecute(t);
            });

        }catch(Exception e){
            log.error("pushPolicyCancelAsyncEndorsePriceTask error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.POLICY_CANCEL_ASYNC_ENDORSE_PRICE.getKey());
        }
    }

    /**
     * 保批单生效后通知i云保，失败重试
     */
    @Scheduled(cron = "0 */5 * * * ?")
    public void pushPolicyStatusToIyunBao(){
        if (!lock(ApisAutoTaskConstantsEnum.IYUNBAO_EMPLOYEE_NOTIFY_CALLBACK.getKey())) {
            return;
        }

        try{
            // Notices to the employee channel, capped at maxPushTimes.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.IYUNBAO_EMPLOYEE_NOTIFY_CALLBACK.getValue(), maxPushTimes);
            log.warn("保批单生效通知i云保失败重试，定时任务开始=={}",taskList.size());
            taskList.forEach(t->{
                // The helper pushes the policy status for the row.
                taskUtil.pushPolicyStatusIyunBao(t);
            });
        }catch(Exception e){
            log.error("pushPolicyStatusToIyunBaoTask error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.IYUNBAO_EMPLOYEE_NOTIFY_CALLBACK.getKey());
        }
    }

    /**
     * 批改预试算结果推送渠道，失败重试
     */
    @Scheduled(cron = "0 */5 * * * ?")
    public void pushBudgetResultToAgentBao(){
        if (!lock(ApisAutoTaskConstantsEnum.CORRECT_BUDGET_NOTIFY_CALLBACK.getKey())) {
            return;
        }
        try{
            // Correction budget results, capped at maxPushTimes.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.CORRECT_BUDGET_NOTIFY_CALLBACK.getValue(), maxPushTimes);
            log.warn("批改预试算结果推送渠道失败重试，定时任务开始=={}",taskList.size());
            taskList.forEach(t->{
                // The helper sends the budget result for the row.
                taskUtil.pushBudgetResultToAgent(t);
            });
        }catch(Exception e){
            log.error("pushBudgetResultToAgentBao error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.CORRECT_BUDGET_NOTIFY_CALLBACK.getKey());
        }
    }

    /**
     * 推送投保未签约或解约自动扣费消息给渠道
     */
    @Scheduled(cron = "0 */10 * * * ?")
    public void pushCancelAutoDeductionToAgentTask(){
        if (!lock(ApisAutoTaskConstantsEnum.CANCEL_AUTO_DEDUCTION_TO_AGENT.getKey())) {
            return;
        }
        try{
            // Auto-deduction cancel notices, capped at maxPushTimes.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.CANCEL_AUTO_DEDUCTION_TO_AGENT.getValue(), maxPushTimes);
            log.warn("推送投保未签约或解约自动扣费消息给渠道定时任务开始== {}",taskList.size());
            taskList.forEach(t->{
                // The push and the row update are left to InsureCancelAutoDeductionPushUtil.
                insureCancelAutoDeductionPushUtil.pushCancelAutoDeductionTask(t);
            });
        }catch(Exception e){
            log.error("pushCancelAutoDeductionToAgentTask error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.CANCEL_AUTO_DEDUCTION_TO_AGENT.getKey());
        }
    }

    /**
     * 异步返回批单号
     */
    @Scheduled(cron = "45 */2 * * * ?")
    public void endorsePaymentAsyncReturnEndorseNo(){
        if (!lock(ApisAutoTaskConstantsEnum.ENDORSE_PAYMENT_ASYNC_RETURN_NO.getKey())) {
            return;
        }

        try{
            // Selects endorse-payment rows under maxPushTimes.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.ENDORSE_PAYMENT_ASYNC_RETURN_NO.getValue(), maxPushTimes);
            log.warn("批单支付异步回调（调用核保状态查询接口，返回批单号）定时任务开始== {}",taskList.size());
            taskList.forEach(t->{
                // The cap is passed on as well, so the helper can judge the row against the same
                // limit.
                taskUtil.doEndorsePaymentAsyncReturnEndorseNo(t, maxPushTimes);
            });
        }catch(Exception e){
            log.error("endorsePaymentAsyncReturnEndorseNo error: ", e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.ENDORSE_PAYMENT_ASYNC_RETURN_NO.getKey());
        }
    }

    /**
     * 自动创建下月的接口访问日志表
     */
    @Scheduled(cron = "0 0 2 10,24,28 * ?")
    public void createTableTask(){
        // Fires at 02:00 on days 10, 24 and 28 of each month; CREATE TABLE IF NOT EXISTS makes the
        // later runs no-ops once the table exists.
        if (!lock(ApisAutoTaskConstantsEnum.CREATE_TABLE_TASK.getKey())) {
            return;
        }

        try{
            // The pattern "yyyyM" leaves the month unpadded, so next month's suffix is the year
            // followed by 9 for September and by 10 for October.
            String currentMonth = DateUtil.format(DateUtil.nextMonth(), "yyyyM");
            // The ### markers stand for the table suffix, which appears both in the table name and
            // in the primary key name.
            String createTableSql ="CREATE TABLE IF NOT EXISTS `apis_busi_access_log_###` (\n" +
                    "\tid bigint(20) NOT NULL, " +
                    "\n\tcreate_time timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP COMMENT '创建时间'," +
                    "\n\ttransaction_no varchar(500) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci DEFAULT '' COMMENT '交易流水号',\n" +
                    "\tbusiness_key varchar(500) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci DEFAULT '' COMMENT '唯一业务号',\n" +
                    "\tchannel_code varchar(30) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci DEFAULT '' COMMENT '渠道代码',\n" +
                    "\tuser_code varchar(30) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci DEFAULT '' COMMENT '用户代码',\n" +
                    "\trequest_type varchar(30) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci DEFAULT '' COMMENT '原业务类型代码',\n" +
                    "\tbusiness_code varchar(300) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci DEFAULT '' COMMENT '翻译后的业务类型代码',\n" +
                    "\trequest_url varchar(300) CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci DEFAULT '' COMMENT '请求路径',\n" +
                    "\trequest_time timestamp NULL DEFAULT NULL," +
                    "\n\tresponse_time timestamp NULL DEFAULT NULL,\n" +
                    "\tPRIMARY KEY pk_apisBusiAccessLog###_id(id) USING BTREE,\n" +
                    "\tkey idx_userCode(user_code) USING BTREE,\n" +
                    "\tkey idx_requestUrl(request_url) USING BTREE,\n" +
                    "\tkey idx_businessCode(business_code) USING BTREE\n" +
                    ")ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 ROW_FORMAT=DYNAMIC COMMENT='接口访问日志表'";
            // replaceAll treats "###" as a regex, but # has no special meaning, so each run of
            // three literal hashes is replaced.
            createTableSql = createTableSql.replaceAll("###", currentMonth);
            // Runs the DDL directly through JDBC, outside MyBatis-Plus.
            jdbcTemplate.execute(createTableSql);
        }catch(Exception e){
            log.error("createTableTask error: ", e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.CREATE_TABLE_TASK.getKey());
        }
    }

    /**
     * 告警定时任务，对于超过一定次数后补偿依旧失败，需要发送告警邮件
     */
    public void taskLogFailEmail(){
        // The method has no @Scheduled annotation, so it runs only when something calls it.
        if (!lock(ApisAutoTaskConstantsEnum.TASK_FAIL_EMAIL_NOTIFY.getKey())) {
            return;
        }
        try{
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedSendFailEmail();
            List<ApisBusiTaskLog> analysisList = apisBusiAnalysisTaskLogService.getNeedSendFailEmail();
            // Failed entries from the analysis task log are appended to the busi task-log list, so
            // one call handles both sources.
            taskList.addAll(analysisList);
            log.warn("推送任务补偿后仍失败的邮件告警 定时任务开始== {}",taskList.size());
            // Both sets of rows go to the helper in a single call, which sends the alert.
            taskUtil.doTaskLogFailEmail(taskList);
        }catch(Exception e){
            log.error("taskLogFailEmail error: ",e);
        }
    }

    /**
     * 支付成功后推送保单信息给天源渠道
     */
    @Scheduled(cron = "10 */3 * * * ?")
    public void pushPolicyInfoToTianYuanTask(){
        if (!lock(ApisAutoTaskConstantsEnum.PUSH_POLICY_INFO_TO_TIAN_YUAN_AGENCY_AFTER_PAYMENT.getKey())) {
            return;
        }

        try{
            // Post-payment policy info for the channel, capped at maxPushTimes.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.PUSH_POLICY_INFO_TO_TIAN_YUAN_AGENCY_AFTER_PAYMENT.getValue(), maxPushTimes);
            log.warn("推送保单信息给天源渠道定时任务开始== {}",taskList.size());
            taskList.forEach(t->{
                // The helper receives the cap together with the row.
                taskUtil.pushPolicyInfoToTianYuanAfterPayment(t, maxPushTimes);
            });

        }catch(Exception e){
            log.error("pushPolicyInfoToTianYuanTask error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.PUSH_POLICY_INFO_TO_TIAN_YUAN_AGENCY_AFTER_PAYMENT.getKey());
        }
    }

    /**
     * Fires at second 40 of every third minute.
     */
    @Scheduled(cron = "40 */3 * * * ?")
    public void pushDownloadUrlToTianYuanTask(){
        if (!lock(ApisAutoTaskConstantsEnum.PUSH_POLICY_DOWNLOAD_URL_TO_TIAN_YUAN_AGENCY_AFTER_PAYMENT.getKey())) {
            return;
        }

        try{
            // Download-URL pushes use their own type value and maxPushTimes.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.PUSH_POLICY_DOWNLOAD_URL_TO_TIAN_YUAN_AGENCY_AFTER_PAYMENT.getValue(), maxPushTimes);
            log.warn("推送电子保单下载地址给天源渠道定时任务开始== {}",taskList.size());
            taskList.forEach(t->{
                // The helper receives the cap together with the row.
                taskUtil.pushDownloadUrlToTianYuanAfterPayment(t, maxPushTimes);
            });

        }catch(Exception e){
            log.error("pushPolicyInfoToTianYuanTask error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.PUSH_POLICY_DOWNLOAD_URL_TO_TIAN_YUAN_AGENCY_AFTER_PAYMENT.getKey());
        }
    }

    /**
     * 案件状态信息推送药联
     */
    @Scheduled(cron = "0 */2 * * * ?")
    public void pushEcoCaseStatusTask(){
        if (!lock(ApisAutoTaskConstantsEnum.CLAIM_CASE_STATUS_NOTIFY_YI_YAO_BAO.getKey())) {
            return;
        }
        try{
            // Case-status notices, capped at maxPushTimes.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord
                    (ApisAutoTaskConstantsEnum.CLAIM_CASE_STATUS_NOTIFY_YI_YAO_BAO.getValue(),maxPushTimes);
            log.warn("药联，案件状态信息推送开始=={}",taskList.size());
            // This uses the same content-to-URL helper as the declaration-voucher job, but with
            // its own type and lock.
            taskList.forEach(t-> taskUtil.pushContentToUrl(t));
        }catch(Exception e){
            log.error("pushEcoCaseStatusTask error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.CLAIM_CASE_STATUS_NOTIFY_YI_YAO_BAO.getKey());
        }
    }

    /**
     * 线下批改补偿给高院
     */
    @Scheduled(cron = "0 */3 * * * ?")
    public void pushGeneralCorrectToGy(){
        if (!lock(ApisAutoTaskConstantsEnum.OFF_LINE_GENERAL_CORRECT_TO_GY.getKey())) {
            return;
        }
        try{
            // Offline correction rows use maxPushTimes, unlike the online correction jobs, which
            // use MAX_TIME.
            List<ApisBusiTaskLog> taskList = apisBusiTaskLogService.getNeedPushInstallmentPayRecord(ApisAutoTaskConstantsEnum.OFF_LINE_GENERAL_CORRECT_TO_GY.getValue(), maxPushTimes);
            log.warn("线下批改补偿给高院推送开始=={}",taskList.size());
            // The first argument is passed as null, so the helper works from the task-log row
            // alone.
            taskList.forEach(t -> litigationUtils.pushGeneralCorrect(null,t));
        }catch(Exception e){
            log.error("pushGeneralCorrectToGy error: ",e);
        }finally {
            deleteByKey(ApisAutoTaskConstantsEnum.OFF_LINE_GENERAL_CORRECT_TO_GY.getKey());
        }
    }

}
