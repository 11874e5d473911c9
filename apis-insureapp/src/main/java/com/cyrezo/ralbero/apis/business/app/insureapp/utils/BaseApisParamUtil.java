/*
 * Checks the request and response wrappers exchanged with the core platform, and validates plain
 * beans, by reading JavaBean properties reflectively. Each wrapper check takes the wrapper and the
 * name of one of its properties. getProperty reads that property and then the nested requestBody,
 * responseHead or responseBody. The checks throw ApisBusinessException, carrying an error value
 * and key, when that part is empty or the head does not report success. The field helpers walk a
 * bean's readable properties and use hutool emptiness, so null, empty strings, empty arrays and
 * empty collections all count as empty.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorCode;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.util.Assert;

/**
 * Holds only static members and a logger, so it is used through the class name with no shared
 * state between calls.
 */
public abstract class BaseApisParamUtil {

    private static final Logger log = LoggerFactory.getLogger(BaseApisParamUtil.class);

    /**
     * 核心平台响应状态是否成功
     */
    public static boolean isCoreResStatusSuccess(StanderResponse standerResponse, String proName) throws ApisBusinessException {

        // A null response or an empty property name yields false instead of an exception, so
        // callers treat bad input as a failed call.
        if(standerResponse == null || StrUtil.isEmpty(proName)) {
            log.error("isCoreResStatusSuccess方法入参异常, standerResponse:{}, proName:{}", standerResponse, proName);
            return false;
        }

        ResponseHeadDTO apisToCoreResHead = getApisToCoreResHead(standerResponse, proName);

        // Success means the nested responseHead is a ResponseHeadDTO whose status equals 1; a
        // missing head or any other status gives false.
        return apisToCoreResHead != null && apisToCoreResHead.getStatus() == 1;
    }

    /**
     * 核心平台响应是否成功（状态成功且响应体非空）
     */
    public static boolean isCoreResSuccess(StanderResponse standerResponse, String proName) throws ApisBusinessException {

        // The head and body are read through separate reflective lookups; an empty string or empty
        // collection body also counts as failure.
        return (isCoreResStatusSuccess(standerResponse, proName)) && (ObjectUtil.isNotEmpty(getApisToCoreResBody(standerResponse, proName)))  ;

    }

    /**
     * 核查核心平台响应是否成功
     */
    public static void verificationResponse(StanderResponse standerResponse, String proName) throws ApisBusinessException {

        // On failure the head is read again to choose the error: the core platform's own message
        // and code when a head exists, otherwise the channel default C10006.
        if(!isCoreResSuccess(standerResponse, proName)) {
            ResponseHeadDTO apisToCoreResHead = getApisToCoreResHead(standerResponse, proName);

            if(ObjectUtils.isNotEmpty(apisToCoreResHead)) {
                // 填充错误码并抛出
                log.error(apisToCoreResHead.getAppMessage());
                throw new ApisBusinessException(apisToCoreResHead.getAppMessage(), apisToCoreResHead.getAppCode());
            } else {
                // 填充错误码并抛出
                log.error(ErrorNullValueCodeEnum.ERR_N00002.getValue()+":{}", proName);
                // With no readable head, the log names the property and the exception carries the
                // default channel error.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
            }
        }
    }

    /**
     * 核查向核心平台发送请求时，请求是否为空值， 即抓空
     */
    public static void verificationRequest(StanderRequest standerRequest, String proName) throws ApisBusinessException {

        // The body counts as empty when any of these is empty: the request, the property name, the
        // named sub-request or its requestBody. Each of these cases throws the default C10006
        // error.
        if(ObjectUtils.isEmpty(BaseApisParamUtil.getApisToCoreReqBody(standerRequest, proName))) {
            // 抓空时使用默认的错误码和错误信息
            log.error(ErrorNullValueCodeEnum.ERR_N00001.getValue() + ":{}", proName);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }

    }

    /**
     * 核查向核心平台发送请求时，请求是否为空值， 即抓空，抓空时使用指定的错误码和错误信息
     */
    public static void verificationRequest(StanderRequest standerRequest, String proName, ErrorCode errorEnum) throws ApisBusinessException {

        // Same emptiness rule as the two-argument form, but the supplied error code provides both
        // the message and the key.
        if(ObjectUtils.isEmpty(BaseApisParamUtil.getApisToCoreReqBody(standerRequest, proName))) {
            // 抓空时使用指定的错误码
            log.error(errorEnum.getValue() + ":{}", proName);
            throw new ApisBusinessException(errorEnum.getValue(), errorEnum.getKey());
        }

    }

    /**
     * 核查一个对象中的除了指定的几个字段外，是否都是空值
     * @return true - 都是空值，false 不都是空值
     */
    public static boolean isAllFieldEmptyExceptSpec(Object obj, String ... filedName) {

        // The varargs names become a set for lookup during the walk; passing no names checks every
        // property.
        return isAllFieldEmptyExceptSpec(obj, new HashSet<String>(Arrays.asList(filedName)));

    }

    /**
     * 核查所有字段是否为空，如果有字段为空是报错
     * @param checkObj  要核查的对象
     * @param requiredFiledAnnotationNameMap 检查哪些字段---Map<字段名称, 字段别名>，错误信息中填写字段别名
     */
    public static <T extends ErrorCode> void checkFieldThrowExp(Object checkObj, HashMap<String, String> requiredFiledAnnotationNameMap, T errorEnum) throws ApisBusinessException {

        // checkObj为空时，认为全部字段为空
        Set<String> strings;
        // A null or empty checkObj reports every required field, so the map's whole key set
        // becomes the missing list.
        if (ObjectUtil.isEmpty(checkObj)) {
            strings = requiredFiledAnnotationNameMap.keySet();
        } else {
            strings = getEmptyFieldName(checkObj, requiredFiledAnnotationNameMap.keySet());
        }

        // Nothing missing means the check passes silently.
        if (strings.size() == 0) {
            return;
        }

        // Builds the error value followed by the missing aliases in brackets and 不能为空. For
        // example, with aliases 姓名 and 电话 both missing it appends [姓名,电话] 不能为空, in HashSet
        // iteration order.
        StringBuilder stringBuilder = new StringBuilder(errorEnum.getValue());
        stringBuilder.append("[");
        boolean isFirst = true;
        for (String fieldName : strings) {
            if (isFirst) {
                stringBuilder.append(requiredFiledAnnotationNameMap.get(fieldName));
                isFirst = false;
            } else {
                stringBuilder.append(",").append(requiredFiledAnnotationNameMap.get(fieldName));
            }
        }
        stringBuilder.append("] 不能为空");
        // The error key travels with the message so the caller receives the configured code.
        throw new ApisDataCompletionException(stringBuilder.toString(), errorEnum.getKey());

    }

    /**
     * 通过读方法获取对象的指定属性值，读取出错时返回null
     */
    private static Object getProperty(Object obj, String proName) throws ApisBusinessException {

        // Unlike the other readers, this one throws on a null object or blank name, so a missing
        // intermediate object in its callers surfaces as the default C10006 error.
        if(obj == null || StringUtils.isEmpty(proName)) {
            log.error("getProperty方法入参异常, object:{}, proName:{}", obj, proName);
            // 抓空时使用默认的错误码
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }

        Class<?> objClass = obj.getClass();
        // 找到返回值
        PropertyDescriptor propertyDp = BeanUtils.getPropertyDescriptor(objClass, proName);
        Method readMethod;

        assert propertyDp != null;
        Method readMethodLocal = propertyDp.getReadMethod();
        // Read methods declared on non-public classes are made accessible first so reflection does
        // not reject the invocation.
        if (!Modifier.isPublic(readMethodLocal.getDeclaringClass().getModifiers())) {
            readMethodLocal.setAccessible(true);
        }
        readMethod = readMethodLocal;

        try {

            return readMethod.invoke(obj);

        } catch (Throwable ex) {

            log.error("获取{}类中的{}属性时发生异常", objClass.getName(), proName);
            log.error("异常堆栈", ex);
            // Any failure while invoking the getter is logged and turned into null, so callers see
            // an unreadable property the same as an absent one.
            return null;
        }


    }

    /**
     * 获取向核心平台发送请求时，请求实体的消息体
     */
    private static Object getApisToCoreReqBody(StanderRequest standerRequest, String proName) throws ApisBusinessException {

        // Bad input returns null rather than throwing, which the verificationRequest methods then
        // report as an empty request.
        if(standerRequest == null || StrUtil.isEmpty(proName)) {
            return null;
        }

        Object serviceRequest = getProperty(standerRequest, proName);


        // An empty sub-request is returned as is, so getProperty is never called with null for
        // requestBody.
        if(ObjectUtils.isEmpty(serviceRequest)) {
            return serviceRequest;
        } else {
            return getProperty(serviceRequest, "requestBody");
        }

    }

    /**
     * 获取核心平台返回时的响应头
     */
    private static ResponseHeadDTO getApisToCoreResHead(StanderResponse standerResponse, String proName) throws ApisBusinessException {

        // There is no null guard here: a null response or a null sub-response makes getProperty
        // throw the default C10006 error.
        Object serviceResponse = getProperty(standerResponse, proName);
        Object responseHead = getProperty(serviceResponse, "responseHead");
        // Anything that is not a ResponseHeadDTO, including null, is treated as having no head.
        if(responseHead instanceof ResponseHeadDTO){
            return (ResponseHeadDTO) responseHead;
        }else{
            return null;
        }

    }

    /**
     * 获取核心平台返回时的响应体
     */
    private static Object getApisToCoreResBody(StanderResponse standerResponse, String proName) throws ApisBusinessException {

        Object serviceResponse = getProperty(standerResponse, proName);

        // An empty sub-response is returned directly, which isCoreResSuccess then sees as an empty
        // body.
        if(ObjectUtils.isEmpty(serviceResponse)) {
            return serviceResponse;
        } else {
            return getProperty(serviceResponse, "responseBody");
        }

    }

    /**
     * 核查一个对象中的除了指定的几个字段外，是否都是空值
     * @param obj 要核查的对象
     * @param specSet 指定的字段名称
     * @return true - 都是空值，false 不都是空值
     */
    private static boolean isAllFieldEmptyExceptSpec(Object obj, Set<String> specSet) {

        // The descriptors include the class property read through getClass, which is never empty
        // and is skipped below.
        Class<?> actualEditable = obj.getClass();
        PropertyDescriptor[] targetPds = BeanUtils.getPropertyDescriptors(actualEditable);
        // 通过javabean的方式获取属性及其方法，根据方法获取值
        for (PropertyDescriptor targetPd : targetPds) {


            try {

                Method readMethodLocal = targetPd.getReadMethod();
                if (!Modifier.isPublic(readMethodLocal.getDeclaringClass().getModifiers())) {
                    readMethodLocal.setAccessible(true);
                }
                Object value = readMethodLocal.invoke(obj);

                if (ObjectUtil.isNotEmpty(value)) {
                    // 发现非空值， 所以返回false
                    // 需要剔除的字段名
                    if(specSet.contains(targetPd.getName())) {
                        continue;
                    }
                    // getClass 方法，忽略
                    if("getClass".equals(readMethodLocal.getName())) {
                        continue;
                    }

                    // The first non-empty property outside the excluded names ends the walk with
                    // false.
                    return false;
                }
            } catch (Throwable ex) {
                log.error("函数 isAllFieldEmptyExceptSpec 出错, 对象类型:{}, 字段:{}", obj.getClass().getName(), targetPd.getName());
                log.error("异常堆栈", ex);
                // Any read error also returns false, so an unreadable property counts as not
                // empty.
                return false;
            }

        }

        // Reached only when every property was empty, excluded or the class property.
        return true;
    }


    /**
     * 获取指定的字段中，哪些是空值
     * @param obj 要核查的对象
     * @param specSet 指定的字段名称
     * @return 字段的名称
     */
    private static HashSet<String> getEmptyFieldName(Object obj, Set<String> specSet) {

        // Spring Assert throws IllegalArgumentException on null; checkFieldThrowExp handles the
        // empty case before calling here.
        Assert.notNull(obj, "object must not be null");
        Class<?> actualEditable = obj.getClass();

        HashSet<String> stringHashSet = new HashSet<>();
        for (String  curName : specSet) {
            try {
                PropertyDescriptor targetPd = BeanUtils.getPropertyDescriptor(actualEditable, curName);

                // Names with no matching property are skipped, so a misspelled name is never
                // reported as missing.
                if(targetPd != null) {
                    Method readMethodLocal = targetPd.getReadMethod();
                    if (!Modifier.isPublic(readMethodLocal.getDeclaringClass().getModifiers())) {
                        readMethodLocal.setAccessible(true);
                    }
                    Object value = readMethodLocal.invoke(obj);

                    if (ObjectUtil.isEmpty(value)) {
                        stringHashSet.add(targetPd.getName());
                    }
                }

            } catch (Throwable ex) {
                log.error("函数getEmptyFieldNameNew出错, 对象类型:{}, 字段:{}", obj.getClass().getName(), curName);
                log.error("异常堆栈", ex);
                // A read error adds the name to the result, so an unreadable field is reported as
                // empty.
                stringHashSet.add(curName);
            }

        }
        return stringHashSet;
    }

}
