package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;

import java.util.List;

/**
 * <p>
 * 定时任务表 服务类
 * </p>
 *
 */
public interface ApisBusiTaskLogService extends IService<ApisBusiTaskLog> {

    /**
     * 获取待推送数据
     * @param businessType
     * @return
     */
    List<ApisBusiTaskLog> getNeedPushData(String businessType);

    /**
     * 插入数据，若存在则更新
     * @param businessNo
     * @param taskType
     */
    void insertTaskInfo(String businessNo,String taskType);


    /**
     * 获取待推送的分期信息
     * @param policyNo
     * @param installmentNo
     * @return
     */
    List<ApisBusiTaskLog> getNeedPushInstallmentPayRecord(String policyNo, Integer installmentNo);

    /**
     * 获取待推送的分期信息
     * @param delayAcceptSeconds
     * @return
     */
    List<ApisBusiTaskLog> getNeedPushInstallmentPayRecordTasks(Integer delayAcceptSeconds);

    /**
     * 获取待推送的支付信息失败邮件的任务
     * @return
     */
    List<ApisBusiTaskLog> getNeedSendFailEmail();

    /**
     * 插入或更新任务信息
     * @param businessNo
     * @param taskType
     * @param taskFlag
     * @param remark
     */
    void insertTaskInfo(String businessNo, String taskType,String taskFlag,String remark);

    /**
     * 保存任务信息
     * @param taskLog
     */
    void saveTaskInfo(ApisBusiTaskLog taskLog);

    /**
     * 根据业务号和类型获取任务日志
     * @param businessNo
     * @param taskType
     * @return
     */
    List<ApisBusiTaskLog> getTaskInfo(String businessNo, String taskType);
}
