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
     * @param pushType
     * @return
     */
    List<ApisBusiTaskLog> getNeedPushData(String pushType);

    /**
     * 插入数据，若存在则更新
     * @param pushType
     * @param businessKey
     */
    void insertTaskInfo(String pushType,String businessKey);


    /**
     * 获取待推送的分期信息
     * @param pushType
     * @param maxPushTimes
     * @return
     */
    List<ApisBusiTaskLog> getNeedPushInstallmentPayRecord(String pushType, Integer maxPushTimes);

    /**
     * 获取待推送的分期信息
     * @param maxPushTimes
     * @return
     */
    List<ApisBusiTaskLog> getNeedPushInstallmentPayRecordTasks(Integer maxPushTimes);

    /**
     * 获取待推送的支付信息失败邮件的任务
     * @return
     */
    List<ApisBusiTaskLog> getNeedSendFailEmail();

    /**
     * 插入或更新任务信息
     * @param pushType
     * @param businessKey
     * @param pushUrl
     * @param pushContent
     */
    void insertTaskInfo(String pushType, String businessKey,String pushUrl,String pushContent);

    /**
     * 保存任务信息
     * @param taskLog
     */
    void saveTaskInfo(ApisBusiTaskLog taskLog);

    /**
     * 根据业务号和类型获取任务日志
     * @param pushType
     * @param businessKey
     * @return
     */
    List<ApisBusiTaskLog> getTaskInfo(String pushType, String businessKey);
}
