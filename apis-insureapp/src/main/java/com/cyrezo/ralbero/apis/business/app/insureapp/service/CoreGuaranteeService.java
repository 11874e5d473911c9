package com.cyrezo.ralbero.apis.business.app.insureapp.service;

/**
 * 法院保函请求
 */
public interface CoreGuaranteeService {



    /**
     * 高院保函推送请求公用方法
     *
     * @param url::java.lang.String
     *
     * @param apiName::java.lang.String
     *
     * @param accessCode::java.lang.String
     *
     * @param request::java.lang.Object
     *
     * @param clazz::java.lang.Class<T>
     *
     * @return T
     */
    public <T> T litigationConvertAndSend(String url, String apiName, String accessCode, Object request, Class<T> clazz);




}
