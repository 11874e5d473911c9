/*
 * Static helpers that check request and response envelopes by reading nested bean properties
 * through reflection. The caller passes an envelope and the name of a property on it. The code
 * reads that property, then its requestBody, responseHead or responseBody, and getProperty
 * performs every such read. The verification methods turn a missing body, or a head whose status
 * is not 1, into a ReqRespTypeException that carries an error code and message. The field helpers
 * report which named properties of a bean are empty, and no state is kept between calls.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.util;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.cyrezo.ralbero.apis.business.app.jdhapp.expection.ReqRespTypeException;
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

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.util.Assert;

@Slf4j
public abstract class BaseApisParamUtil {

    /**
     * A null envelope or a blank property name returns false without reading anything; otherwise
     * the result is true only when the nested responseHead is a ResponseHeadDTO whose status
     * equals 1.
     */
    public static boolean isCoreResStatusSuccess(StanderResponse standerResponse, String proName) throws ReqRespTypeException {
        if(standerResponse == null || StrUtil.isEmpty(proName)){
            log.error("isCoreResStatusSuccess方法入参异常, standerResponse:{}, proName:{}",
                    standerResponse, proName);
            return false;
        }
        ResponseHeadDTO apisToCoreResHead = getApisToCoreResHead(standerResponse, proName);
        if (apisToCoreResHead != null && apisToCoreResHead.getStatus() == 1) {
            return true;
        }
        return false;
    }



    /**
     * Success needs both the head status check and a non-empty responseBody; under hutool's rule
     * an empty string, collection, map or array counts as empty.
     */
    public static boolean isCoreResSuccess(StanderResponse standerResponse, String proName) throws ReqRespTypeException {
        if (isCoreResStatusSuccess(standerResponse, proName)){
            return ObjectUtil.isNotEmpty(getApisToCoreResBody(standerResponse, proName));
        }
        return false;
    }

    /**
     * On failure, a present head supplies the thrown message and code, so the caller sees the
     * downstream appMessage and appCode; when there is no head, the generic ERR_C10006 is used.
     */
    public static void verificationResponse(StanderResponse standerResponse, String proName) throws ReqRespTypeException {
        if (!isCoreResSuccess(standerResponse, proName)){
            ResponseHeadDTO apisToCoreResHead = getApisToCoreResHead(standerResponse, proName);
            if (ObjectUtils.isNotEmpty(apisToCoreResHead)){
                log.error(apisToCoreResHead.getAppMessage());
                throw new ReqRespTypeException(apisToCoreResHead.getAppMessage(), apisToCoreResHead.getAppCode());
            } else {
                log.error(ErrorNullValueCodeEnum.ERR_N00002.getValue() +":{}",proName);
                throw new ReqRespTypeException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
            }
        }
    }

    /**
     * Throws ERR_C10006 when the named property or its requestBody is empty; a null request or a
     * blank name also yields a null body and so throws.
     */
    public static void verificationRequest(StanderRequest standerRequest,String proName) throws ReqRespTypeException {
        if (ObjectUtils.isEmpty(getApisToCoreReqBody(standerRequest, proName))) {
            log.error(ErrorNullValueCodeEnum.ERR_N00001.getValue() +":{}", proName);
            throw new ReqRespTypeException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }

    /**
     * Same check as the overload above, except that the caller's error code supplies the logged
     * text and the thrown message and key.
     */
    public static void verificationRequest(StanderRequest standerRequest,String proName, ErrorCode errorEnum) throws ReqRespTypeException {
        if (ObjectUtils.isEmpty(getApisToCoreReqBody(standerRequest, proName))) {
            log.error(errorEnum.getValue() +":{}", proName);
            throw new ReqRespTypeException(errorEnum.getValue(), errorEnum.getKey());
        }
    }

    /**
     * The varargs are collected into a set, so a repeated name counts once.
     */
    public static boolean isAllFieldEmptyExceptSpec(Object object, String ...strings){
        return isAllFieldEmptyExceptSpec(object, new HashSet<>(Arrays.asList(strings)));
    }

    /**
     * proMap maps property names to the display labels used in the message. Example: keys skuId
     * and skuCount are labelled SKUID and 数量; with skuId null and skuCount 2, the method throws
     * errCode's value followed by [SKUID] 不能为空. A null or empty object reports every key. Labels
     * appear in HashSet order, not in proMap order.
     */
    public static <T extends ErrorCode> void checkFieldThrowExp(Object object, HashMap<String, String> proMap, T errCode) throws ReqRespTypeException {
        Set<String> emptyFieldName;
        if (ObjectUtil.isEmpty(object)){
            emptyFieldName = proMap.keySet();
        } else {
            emptyFieldName = getEmptyFieldName(object, proMap.keySet());
        }
        if (emptyFieldName.size() == 0){
            return ;
        }
        StringBuilder stringBuilder = new StringBuilder(errCode.getValue());
        stringBuilder.append("[");
        boolean isFirst = true;
        // Joins the labels with commas and no leading separator; the flag marks the first label.
        for (String s : emptyFieldName) {
            if(isFirst){
                stringBuilder.append(proMap.get(s));
                isFirst = false;
            }else {
                stringBuilder.append(",").append(proMap.get(s));
            }
        }
        stringBuilder.append("] 不能为空");
        throw new ReqRespTypeException(stringBuilder.toString(), errCode.getKey());
    }



    /**
     * Reads one property through its getter. A null object or a blank name throws ERR_C10006,
     * while an exception from the getter itself is logged and null is returned instead of being
     * passed on.
     */
    private static Object getProperty(Object object, String proName) throws ReqRespTypeException {
        if (object == null || StringUtils.isEmpty(proName)){
            log.error("getProperty方法入参异常, object:{}, proName:{}",
                    object, proName);
            throw new ReqRespTypeException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
        Object res = null;
        Class<?> aClass = object.getClass();
        PropertyDescriptor propertyDp = BeanUtils.getPropertyDescriptor(aClass, proName);
        assert propertyDp != null;
        Method readMethod = propertyDp.getReadMethod();
        // A public getter declared in a non-public class cannot be invoked reflectively until
        // access is forced.
        if (!Modifier.isPublic(readMethod.getDeclaringClass().getModifiers())) {
            readMethod.setAccessible(true);
        }
        try {
            res = readMethod.invoke(object);
        } catch (Throwable ex) {
            log.error("获取{}类中的{}属性时发生异常",
                    aClass.getName(), proName);
            log.error("异常堆栈", ex);
        }
        return res;
    }

    /**
     * Two-level lookup of standerRequest.<proName>.requestBody; an empty intermediate value is
     * returned as it is, so callers treat it as a missing body.
     */
    private static Object getApisToCoreReqBody(StanderRequest standerRequest, String proName) throws ReqRespTypeException {
        Object res = null;
        if(standerRequest == null || StrUtil.isEmpty(proName)){
            return res;
        }
        Object serviceRequest = getProperty(standerRequest, proName);
        if (ObjectUtils.isEmpty(serviceRequest)) {
            return serviceRequest;
        }
        return getProperty(serviceRequest, "requestBody");
    }

    /**
     * If the named property is null, the second read throws ERR_C10006 instead of returning null;
     * a head of any other type yields null.
     */
    private static ResponseHeadDTO getApisToCoreResHead(StanderResponse standerResponse, String proName) throws ReqRespTypeException {
        Object serviceResponse = getProperty(standerResponse, proName);
        Object obj = getProperty(serviceResponse, "responseHead");
        if (obj instanceof ResponseHeadDTO) {
            return (ResponseHeadDTO) obj;
        }
        return null;
    }

    /**
     * An empty intermediate value is returned unchanged; otherwise its responseBody is read.
     */
    private static Object getApisToCoreResBody(StanderResponse standerResponse, String proName) throws ReqRespTypeException {
        Object serviceResponse = getProperty(standerResponse, proName);
        if (ObjectUtils.isEmpty(serviceResponse)){
            return serviceResponse;
        }
        return getProperty(serviceResponse, "responseBody");
    }

    /**
     * Returns false as soon as any property outside specSet holds a non-empty value, and also on
     * any read failure; returns true only when every other property is empty.
     */
    private static boolean isAllFieldEmptyExceptSpec(Object target, Set<String> specSet){
        Class<?> actualEditable = target.getClass();
        PropertyDescriptor[] targetPds = BeanUtils.getPropertyDescriptors(actualEditable);
        for (PropertyDescriptor targetPd : targetPds) {
            try {
                Method readMethod = targetPd.getReadMethod();
                if (!Modifier.isPublic(readMethod.getDeclaringClass().getModifiers())) {
                    readMethod.setAccessible(true);
                }
                Object value = readMethod.invoke(target);
                if (ObjectUtil.isNotEmpty(value)){
                    // 忽略指定字段及 getClass
                    if(!specSet.contains(targetPd.getName()) && !readMethod.getName().contains("Class")) {
                        return false;
                    }
                }
            } catch (Throwable ex) {
                log.error("函数 isAllFieldEmptyExceptSpec 出错, 对象类型:{}, 字段:{}",
                        target.getClass().getName(), targetPd.getName());
                log.error("异常堆栈", ex);
                return false;
            }
        }
        return true;
    }



    /**
     * Checks only the names in specSet. Names with no matching property are left out, a failed
     * read counts the name as empty, and the returned set holds property names, not labels.
     */
    private static HashSet<String> getEmptyFieldName(Object target,Set<String> specSet){
        // Spring Assert throws IllegalArgumentException on null; checkFieldThrowExp avoids this by
        // handling empty objects before it calls here.
        Assert.notNull(target, "object must not be null");
        Class<?> actualEditable = target.getClass();
        HashSet<String> stringHashSet = new HashSet<>();
        for(String curName : specSet){
            try {
                PropertyDescriptor targetPd = BeanUtils.getPropertyDescriptor(actualEditable, curName);
                if (targetPd != null){
                    Method readMethod = targetPd.getReadMethod();
                    if (!Modifier.isPublic(readMethod.getDeclaringClass().getModifiers())) {
                        readMethod.setAccessible(true);
                    }
                    Object value = readMethod.invoke(target);
                    if (ObjectUtil.isEmpty(value)){
                        stringHashSet.add(targetPd.getName());
                    }
                }
            } catch (Throwable ex) {
                log.error("函数getEmptyFieldNameNew出错, 对象类型:{}, 字段:{}",
                        target.getClass().getName(), curName);
                log.error("异常堆栈", ex);
                stringHashSet.add(curName);
            }
        }
        return stringHashSet;
    }

}
