/*
 * Stores a claim supplement, made of a material row and its media rows, and queues a task-log
 * entry keyed by the material's request id; later it records a result on the stored material.
 * saveClaimSupplement reads the claim registration by mx report number so the material can take
 * its project code, then saves the material. It stamps each media row with the material's request
 * id, report number and project code, and then batch-saves the media and the log. updateResult
 * finds the material again by that same request id.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMaterial;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxClaimMaterialMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMaterialService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMediaService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimRegistService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants.PUSH_STATUS;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxClaimMaterialServiceImpl extends ServiceImpl<ApisBusiMxClaimMaterialMapper, ApisBusiMxClaimMaterial> implements ApisBusiMxClaimMaterialService {

    @Autowired
    ApisBusiMxClaimMediaService apisBusiMxClaimMediaService;
    @Autowired
    ApisBusiMxClaimRegistService apisBusiMxClaimRegistService;

    @Autowired
    ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    /**
     * Push type written on every task log this service creates.
     */
    private static final String MX_CLAIM_SUPPLEMENT = "mxClaimSupplement";

    @Override
    public boolean saveClaimSupplement(ApisBusiMxClaimMaterial apisBusiMxClaimMaterial, List<ApisBusiMxClaimMedia> mediaList){
        ApisBusiMxClaimRegist apisBusiMxClaimRegist = apisBusiMxClaimRegistService.getByMxReportNo(apisBusiMxClaimMaterial.getMxReportNo());
        // The material keeps whatever project code it already had when the registration has none,
        // and the media rows then take that value.
        if(ObjectUtil.isNotEmpty(apisBusiMxClaimRegist.getProjectCode())){
            apisBusiMxClaimMaterial.setProjectCode(apisBusiMxClaimRegist.getProjectCode());
        }
        boolean saved = save(apisBusiMxClaimMaterial);
        if(saved){
            // Media rows are stamped only when the material save succeeded, copying the values the
            // material holds at this point.
            for(ApisBusiMxClaimMedia mxClaimMedia:mediaList){
                mxClaimMedia.setRequestId(apisBusiMxClaimMaterial.getRequestId());
                mxClaimMedia.setMxReportNo(apisBusiMxClaimMaterial.getMxReportNo());
                mxClaimMedia.setProjectCode(apisBusiMxClaimMaterial.getProjectCode());
            }
        }
        // The log starts at the initial push status and at step zero.
        ApisBusiAnalysisTaskLog taskLog = new ApisBusiAnalysisTaskLog();
        taskLog.setPushType(MX_CLAIM_SUPPLEMENT);
        taskLog.setBusinessKey(apisBusiMxClaimMaterial.getRequestId());
        taskLog.setPushStatus(PUSH_STATUS.PUSH_STATUS_INIT);
        taskLog.setPushStep(0);

        // The && skips the task-log save when the media batch save returns false, and returning
        // false does not undo the material save, because only a thrown exception rolls the
        // transaction back.
        return apisBusiMxClaimMediaService.saveBatch(mediaList) && apisBusiAnalysisTaskLogService.save(taskLog);
    }

    @Override
    public ApisBusiMxClaimMaterial getMxClaimMaterial(String requestId) {
        QueryWrapper<ApisBusiMxClaimMaterial> wrapper = new QueryWrapper<>();
        wrapper.eq("request_id",requestId);
        // getOne expects a single material row per request id.
        return this.getOne(wrapper);
    }

    @Override
    public void updateResult(ApisBusiMxClaimMaterial busiMxClaimMaterial) {
        ApisBusiMxClaimMaterial mxClaimMaterial =
                this.getMxClaimMaterial(busiMxClaimMaterial.getRequestId());
        // Only the result message and result code are copied; every other field of the argument is
        // ignored and the stored values are kept.
        mxClaimMaterial.setResultMsg(busiMxClaimMaterial.getResultMsg());
        mxClaimMaterial.setResultCode(busiMxClaimMaterial.getResultCode());
        this.saveOrUpdate(mxClaimMaterial);
    }

}
