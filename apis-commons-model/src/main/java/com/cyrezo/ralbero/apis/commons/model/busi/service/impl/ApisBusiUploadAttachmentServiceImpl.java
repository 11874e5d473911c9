/*
 * Stores and looks up upload attachment rows by business number and type, and pairs a batch save
 * with creating a push task through ApisBusiTaskLogService. Setting rollbackFor to Exception rolls
 * back on checked exceptions too, and the task save joins this transaction, so its failure also
 * undoes the attachments.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUploadAttachment;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiUploadAttachmentMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUploadAttachmentService;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiUploadAttachmentServiceImpl extends ServiceImpl<ApisBusiUploadAttachmentMapper, ApisBusiUploadAttachment> implements ApisBusiUploadAttachmentService {

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    /**
     * 根据关联单据获取损失材料列表
     *
     * @param businessNo   业务号码
     * @param businessType 业务类型标识
     * @return List<ApisBusiUploadAttachment>
     */
    @Override
    public List<ApisBusiUploadAttachment> getByBusinessNo(String businessNo, String businessType) {
        // An empty number returns null without querying, and an empty result also becomes null
        // below, so callers must check for null rather than for an empty list.
        if (StringUtils.isEmpty(businessNo)){
            return null;
        }
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("business_no", businessNo);
        queryWrapper.eq("business_type", businessType);
        List<ApisBusiUploadAttachment> attachmentList = this.list(queryWrapper);

        return ObjectUtil.isNotEmpty(attachmentList) ? attachmentList : null;
    }

    /**
     * 新增附件信息更新任务日志
     *
     * @param attachments 附件信息
     * @param taskLog     任务信息
     */
    @Override
    public void saveWithTask(List<ApisBusiUploadAttachment> attachments, ApisBusiTaskLog taskLog) {

        //保存附件信息
        if (this.saveBatch(attachments)) {
            // The task's business key comes only from the first attachment, so the batch is
            // expected to share one business number; no task is written if saveBatch reports
            // failure.
            ApisBusiUploadAttachment attachment = attachments.stream().findFirst().orElse(null);
            if (ObjectUtils.isNotEmpty(attachment)){
                //更新任务日志
                taskLog.setBusinessKey(attachment.getBusinessNo());
                apisBusiTaskLogService.saveTaskInfo(taskLog);
            }
        }
    }

    /**
     * 根据理赔号查询未无效的理赔附件
     * @param businessNo  理赔号
     * @return 理赔附件
     */
    @Override
    public List<ApisBusiUploadAttachment> listByClaimBusinessNo(String businessNo) {
        // isBlank also rejects whitespace-only numbers, unlike the isEmpty check in
        // getByBusinessNo, and a query with no matches returns an empty list here, not null.
        if (StringUtils.isBlank(businessNo)) {
            return null;
        }

        QueryWrapper<ApisBusiUploadAttachment> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("business_type", "C");
        queryWrapper.eq("business_no", businessNo);
        // SQL <> never matches NULL, so rows with no status are excluded along with status 3.
        queryWrapper.ne("status", "3");

        return this.list(queryWrapper);
    }
}
