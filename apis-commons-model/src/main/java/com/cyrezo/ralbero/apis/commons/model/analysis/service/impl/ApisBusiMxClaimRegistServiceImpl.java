/*
 * Reads and writes claim registration rows through MyBatis-Plus, along with claim media rows and
 * pending task log entries. The save methods chain their boolean results with &&, so a false from
 * an earlier save skips the later ones. Because the class is transactional with rollback on any
 * exception, only a thrown exception undoes rows already written; a false return leaves them in
 * place. The single-row lookups return null for a blank key. getCheckIdempotent looks for an
 * earlier successful registration with the same keys, and listDiffNotPushThirdp hands a rolling
 * time window to a mapper query.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxClaimRegistMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMediaService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimRegistService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants.PUSH_STATUS;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxClaimRegistServiceImpl extends ServiceImpl<ApisBusiMxClaimRegistMapper, ApisBusiMxClaimRegist> implements ApisBusiMxClaimRegistService {


    @Autowired
    ApisBusiMxClaimRegistMapper apisBusiMxClaimRegistMapper;
    @Autowired
    ApisBusiMxClaimMediaService apisBusiMxClaimMediaService;
    @Autowired
    ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;
    /**
     * Result code that marks a registration as successful. getCheckIdempotent only matches rows
     * that carry this code.
     */
    private final static String SUCCESS_CODE = "000000";

    @Override
    public Boolean saveRegistAndMedia(ApisBusiMxClaimRegist regist, List<ApisBusiMxClaimMedia> mediaList) {
        // A registration and a non-empty media list are both required. A null or empty list
        // returns false without writing anything.
        if (ObjectUtils.isEmpty(regist) || ObjectUtils.isEmpty(mediaList)) {
            return false;
        }
        // The media batch is saved only if the registration save returned true. The media rows are
        // saved exactly as passed in; nothing here stamps the request id or report number onto
        // them, unlike saveClaimSupplement.
        return this.save(regist) && this.apisBusiMxClaimMediaService.saveBatch(mediaList);
    }

    @Override
    public void updateResult(ApisBusiMxClaimRegist regist) {
        // Without a request id the update condition would be empty and could touch every row, so
        // the call does nothing instead.
        if (ObjectUtils.isEmpty(regist) || ObjectUtils.isEmpty(regist.getRequestId())) {
            return;
        }
        UpdateWrapper<ApisBusiMxClaimRegist> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("request_id", regist.getRequestId());

        // The entity holds only the response time and result fields. Columns left null in it are
        // not written, and every row with this request id is updated.
        ApisBusiMxClaimRegist updateRegist = ApisBusiMxClaimRegist.builder()
                .responseTime(LocalDateTime.now())
                .resultCode(regist.getResultCode())
                .resultMsg(regist.getResultMsg())
                .build();

        this.update(updateRegist, updateWrapper);
    }

    @Override
    public ApisBusiMxClaimRegist getByRequestId(String requestId, String orderNo) {
        if (StringUtils.isBlank(requestId)) {
            return null;
        }

        QueryWrapper<ApisBusiMxClaimRegist> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("request_id", requestId);
        if (StringUtils.isNotBlank(orderNo)) {
            // Matches on request_id OR order_no, so a row with the same order number but a
            // different request id is also found. The first row returned is used.
            queryWrapper.or().eq("order_no", orderNo);
        }
        // list is used instead of getOne because the OR condition can match several rows, and
        // getOne would throw in that case.
        List<ApisBusiMxClaimRegist> list = this.list(queryWrapper);
        if (ObjectUtils.isEmpty(list)) {
            return null;
        }

        // No ordering is set, so when several rows match, the one returned is whichever the
        // database lists first.
        return list.stream().findFirst().orElse(null);
    }

    @Override
    public ApisBusiMxClaimRegist getByClaimApplyId(String claimApplyId) {
        if (StringUtils.isBlank(claimApplyId)) {
            return null;
        }

        QueryWrapper<ApisBusiMxClaimRegist> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("claim_apply_id", claimApplyId);

        // getOne returns null when there is no match and throws if more than one row has this
        // claim apply id.
        return this.getOne(queryWrapper);
    }

    @Override
    public ApisBusiMxClaimRegist getByMxReportNo(String mxReportNo) {
        if (StringUtils.isBlank(mxReportNo)) {
            return null;
        }

        QueryWrapper<ApisBusiMxClaimRegist> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("mx_report_no", mxReportNo);

        // Returns null when there is no match and throws if several rows share this report number.
        return this.getOne(queryWrapper);
    }

    @Override
    public ApisBusiMxClaimRegist getCheckIdempotent(ApisBusiMxClaimRegist regist) {
        // Returns null unless contract number, policy number and damage time are all present.
        // Because of this check, the conditional eq calls below for these three fields always
        // apply.
        if (StringUtils.isBlank(regist.getContractNo())||StringUtils.isBlank(regist.getMxPolicyNo())||ObjectUtils.isEmpty( regist.getDamageTime()))
            return null;

        LambdaQueryWrapper<ApisBusiMxClaimRegist> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(StringUtils.isNotBlank(regist.getContractNo()), ApisBusiMxClaimRegist::getContractNo, regist.getContractNo());
        wrapper.eq(StringUtils.isNotBlank(regist.getMxPolicyNo()), ApisBusiMxClaimRegist::getMxPolicyNo, regist.getMxPolicyNo());
        // The order number narrows the match only when it is given. With it blank, any successful
        // registration for the same contract, policy and damage time matches.
        wrapper.eq(StringUtils.isNotBlank(regist.getOrderNo()), ApisBusiMxClaimRegist::getOrderNo, regist.getOrderNo());
        wrapper.eq(ObjectUtils.isNotEmpty(regist.getDamageTime()), ApisBusiMxClaimRegist::getDamageTime, regist.getDamageTime());
        wrapper.eq(ApisBusiMxClaimRegist::getResultCode, SUCCESS_CODE);

        // Passing false makes getOne return the first match instead of throwing when there are
        // several. A non-null result means a successful registration already exists for these
        // keys.
        return this.getOne(wrapper, false);
    }

    @Override
    public boolean saveAndLog(String pushType, ApisBusiMxClaimRegist regist) {
        // The task log is keyed by the claim apply id and starts with init status and step 0 under
        // the caller's push type.
        ApisBusiAnalysisTaskLog taskLog = new ApisBusiAnalysisTaskLog();
        taskLog.setPushType(pushType);
        taskLog.setBusinessKey(regist.getClaimApplyId());
        taskLog.setPushStatus(PUSH_STATUS.PUSH_STATUS_INIT);
        taskLog.setPushStep(0);

        // The task log is written only if the registration save returned true.
        return this.save(regist) && apisBusiAnalysisTaskLogService.save(taskLog);
    }

    @Override
    public boolean saveWithMediaAndLog(String pushType, ApisBusiMxClaimRegist regist, List<ApisBusiMxClaimMedia> mediaList) {
        // Same precondition as saveRegistAndMedia: an empty media list returns false before any
        // write.
        if (ObjectUtils.isEmpty(regist) || ObjectUtils.isEmpty(mediaList)) {
            return false;
        }

        ApisBusiAnalysisTaskLog taskLog = new ApisBusiAnalysisTaskLog();
        taskLog.setPushType(pushType);
        taskLog.setBusinessKey(regist.getClaimApplyId());
        taskLog.setPushStatus(PUSH_STATUS.PUSH_STATUS_INIT);
        taskLog.setPushStep(0);

        // The three saves run in order, and each one runs only if the one before it returned true.
        // A false partway through leaves the earlier rows written.
        return this.save(regist)
            && this.apisBusiMxClaimMediaService.saveBatch(mediaList)
            && apisBusiAnalysisTaskLogService.save(taskLog);
    }

    @Override
    public List<ApisBusiMxClaimRegist> listDiffNotPushThirdp() {
        // The window ends five minutes before now and starts 48 hours before that end, so rows
        // newer than five minutes are left out. At 12:00 it covers 11:55 two days earlier up to
        // 11:55.
        Date endDate = DateUtil.offsetMinute(new Date(),-5);
        Date startDate = DateUtil.offsetHour(endDate,-48);
        return apisBusiMxClaimRegistMapper.listDiffNotPushThirdp(startDate,endDate);
    }
    @Override
    public List<ApisBusiMxClaimRegist> getClaimRegistListByOrderNo(List<String> orderNoList,String projectCode){
        QueryWrapper<ApisBusiMxClaimRegist> queryWrapper =new QueryWrapper<>();
        // Matches rows whose order number is any entry of the list.
        queryWrapper.in("order_no",orderNoList);
        queryWrapper.eq("project_code",projectCode);
        // Only rows with deleted = 0 for the given project code are returned.
        queryWrapper.eq("deleted",ApisBusiMxClaimRegist.DELETE_FLAG_FALSE);
        return this.list(queryWrapper);
    }
}
