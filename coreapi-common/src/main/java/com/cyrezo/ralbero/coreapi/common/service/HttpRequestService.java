package com.cyrezo.ralbero.coreapi.common.service;

import java.io.File;
import java.util.List;

/**
 * Sends requests to configured services or to given URLs. Methods taking an api name look up the
 * url, format and method from CoreApiProperties.
 */
public interface HttpRequestService {

    /**
     * 调用接口
     * @param api 接口ID
     * @param service 接口服务名
     * @param body 请求报文对象
     * @param respType 期望返回结果的类型
     * @return
     */
    <T> T convertAndSend(String api, String service, Object body, Class<T> respType);

    /**
     * 调用接口(特定销售渠道)
     * @param api 接口ID
     * @param body 请求报文对象
     * @param respType 期望返回结果的类型
     * @return
     */
    <T> T convertAndSendForSales(String api, Object body, Class<T> respType);

    /**
     * 调用接口
     * @param api 接口ID
     * @param service 所请求的 service
     * @param body 请求报文对象
     * @param fileList 需要上传的文件列表
     * @param respType 期望返回结果的类型
     * @return
     */
    <T> T convertAndSend(String api, String service, Object body, List<File> fileList, Class<T> respType);

    /**
     * 从核保系统获取核保结论，先不做封装。 xmlRequestStr- 直接是xml 调用接口时content-type 应该为application/xml，返回的字符串是xml格式
     * @param service
     * @param xmlRequestStr xml 格式 String
     * @return
     */
    public String uwInfoQueryByQuestion(String service, String xmlRequestStr);

    /**
     * 调用中介服务接口的方法
     * @param url 所调用的接口地址
     * @param body 请求报文
     * @param respType 期望返回结果的类型
     * @param api api接口名称
     * @param <T>
     * @return
     */
    <T> T convertAndSendForAgent(String url, Object body, Class<T> respType, String api);

    /**
     * 调用中介服务接口的方法
     * @param url 所调用的接口地址
     * @param requestBodyStr 请求报文
     * @param respType 期望返回结果的类型
     * @param api api接口名称
     * @param <T>
     * @return
     */
    <T> String convertAndSendForThirdp(String url, String requestBodyStr, Class<T> respType, String api);
}
