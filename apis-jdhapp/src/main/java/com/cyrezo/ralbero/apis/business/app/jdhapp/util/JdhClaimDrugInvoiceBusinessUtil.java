/*
 * Handles drug invoice messages in two stages. excute only stores the incoming request as a
 * pending task record, and upLoadMedia later processes one such record by uploading its invoice
 * images. The record's pushContent carries the request as JSON between the stages, and its
 * businessKey and remark hold the partner policy number and order ID. upLoadMedia resolves the
 * report number through the registration stored under the order ID, hands the image URLs to
 * ClaimMediaUtil.mediaExcute, and writes the record's updated status back whatever the outcome.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.util;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.jdhapp.expection.ReqRespTypeException;
import com.cyrezo.ralbero.apis.business.app.jdhapp.rest.req.JdhClaimDrugInvoiceRequest;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class JdhClaimDrugInvoiceBusinessUtil {


    private static final Logger log = LoggerFactory.getLogger(JdhClaimDrugInvoiceBusinessUtil.class);


    /**
     * 任务记录
     */
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    /**
     * 报案请求
     */
    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;
    /**
     * 理赔影像上传
     */
    @Autowired
    ClaimMediaUtil claimMediaUtil;

    /**
     * 接收发票信息并保存任务记录
     * @param jdhClaimDrugInvoiceRequest
     * @throws ReqRespTypeException
     */
    public void excute(JdhClaimDrugInvoiceRequest jdhClaimDrugInvoiceRequest) throws ReqRespTypeException {
        log.warn("京东健康保险信息同步接收数据为：{}", JSON.toJSONString(jdhClaimDrugInvoiceRequest));
        //理赔上传使用定时任务处理，此处只保存记录
        this.saveTaskLog(jdhClaimDrugInvoiceRequest);

    }

    /**
     * 保存待推送的任务记录
     *
     * @param jdhClaimDrugInvoiceRequest
     */
    private void saveTaskLog(JdhClaimDrugInvoiceRequest jdhClaimDrugInvoiceRequest) {
        ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
        // New records start at step 0 with status "0" and type "JDH_CLAIM_INVOICE"; upLoadMedia
        // raises the step by one on each attempt.
        apisBusiTaskLog.setPushStep(0);
        apisBusiTaskLog.setPushStatus("0");
        apisBusiTaskLog.setBusinessKey(jdhClaimDrugInvoiceRequest.getPartnerPolicyNo());
        apisBusiTaskLog.setPushType("JDH_CLAIM_INVOICE");
        apisBusiTaskLog.setPushContent(JSON.toJSONString(jdhClaimDrugInvoiceRequest));
        apisBusiTaskLog.setRemark(jdhClaimDrugInvoiceRequest.getOrderId());
        apisBusiTaskLogService.save(apisBusiTaskLog);
    }

    /**
     * 获取对象的所有属性名
     * @param o
     * @return
     */
    private static String[] getFiledName(Object o){
        // getDeclaredFields returns only fields declared on the runtime class itself, not
        // inherited ones, and in no order the language guarantees.
        Field[] fields=o.getClass().getDeclaredFields();//获取属性
        String[] fieldNames=new String[fields.length];//定义属性名数组
        for(int i=0;i<fields.length;i++){
            fieldNames[i]=fields[i].getName();//获取属性的名字
        }
        return fieldNames;
    }
    private static Object getFieldValueByName(String fieldName, Object o) {
        try {
            // Builds a JavaBean getter name, e.g. "orderId" gives "getOrderId", and calls it
            // reflectively. A missing public getter, an empty name or a throwing getter all end in
            // null, so null does not tell a null value from a failure.
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = o.getClass().getMethod(getter);
            Object value = method.invoke(o);
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 上传发票影像
     */

    public void upLoadMedia(ApisBusiTaskLog taskLog) {
        try {
            // Status "2", the incremented step and the time are set first so the finally block
            // records the attempt even when it fails. On an exception the status stays "2" with
            // the exception message as the error.
            taskLog.setPushStatus("2");
            taskLog.setPushStep(taskLog.getPushStep()+1);
            taskLog.setLastPushTime(LocalDateTime.now());
            //报案数据
            JdhClaimDrugInvoiceRequest dto = JSON.parseObject(taskLog.getPushContent(), JdhClaimDrugInvoiceRequest.class);
            // The registration is looked up with the order ID as request ID; without one the task
            // ends with status "4" and no upload is tried.
            ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRequestId(dto.getOrderId());
            if(ObjectUtil.isEmpty(apisBusiRequestRegist)){
                log.error("京东健康，发票上传找不到报案记录，订单号为：{}",dto.getOrderId());
                taskLog.setPushStatus("4");
                taskLog.setErrMsg("京东健康，发票上传找不到报案记录");
                return;
            }
            Map<String , String> map = new HashMap<>();
            // Each image URL maps to the text after its last dot, e.g. "a/inv.jpg" maps to "jpg".
            // A URL without a dot maps to itself because lastIndexOf gives -1, duplicate URLs
            // collapse into one entry, and a null list throws into the catch.
            for (String value: dto.getInvoicePicList()) {
                String name = value.substring(value.lastIndexOf(".") + 1);
                map.put(value,name);
            }


            // Status "1" is set only after mediaExcute returns normally; files it skipped after a
            // failed download do not prevent this.
            claimMediaUtil.mediaExcute(map,"122","医疗发票及费用清单", apisBusiRequestRegist.getRegistNo());
            taskLog.setPushStatus("1");
        } catch(Exception e) {
            log.error("京东健康，发票上传异常，{}", e);
            taskLog.setErrMsg(e.getMessage());
        } finally {
            // Runs on every path, including the early return for a missing registration, so each
            // attempt is persisted.
            apisBusiTaskLogService.updateById(taskLog);
        }
    }
}
