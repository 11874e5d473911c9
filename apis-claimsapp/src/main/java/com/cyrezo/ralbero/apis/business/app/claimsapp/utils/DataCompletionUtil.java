/*
 * Checks that objects returned by other calls are filled in. checkNotNull reads named properties
 * through their getters and records the first empty one as an error code in a map the caller
 * supplies. verificationMediaSubmit and verificationResponse throw ApisBusinessException instead.
 * verificationResponse reads its property through getProperty, so a failed read there counts as an
 * empty value.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.utils;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

/**
 * @description 数据完整性检查
 **/
@Component
public class DataCompletionUtil {
    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    /**
     * 校验对象属性是否为NULL
     * @param object
     * @param strings
     * @param objects
     * @param resultMap
     */
    public void checkNotNull(Object object, String[] strings, Object[] objects, Map<Integer, Object> resultMap){
        // strings and objects are parallel arrays: each property name pairs with the error object
        // at the same index, so objects needs at least strings.length entries.
        String methodName = "";
        Method method = null;
        Object fieldValue = null;
        for(int i = 0;i < strings.length;i++){
            // The name must already start with a capital, since only "get" is prepended; for
            // example "RegistNo" gives getRegistNo.
            methodName = "get"+strings[i];
            // findMethod looks for a no-argument method and gives null when there is none;
            // invoking null then throws, and the catch below treats that as an empty value.
            method = BeanUtils.findMethod(object.getClass(),methodName);
            try {
                fieldValue = method.invoke(object);
            }catch (Exception e){
                fieldValue = null;
                log.error("\n系统异常 ", e);
            }finally {
                // Hutool's isEmpty counts null, empty strings and empty collections, arrays and
                // maps as empty. An empty value is ignored unless its paired object is an
                // ErrorNullValueCodeEnum.
                if(ObjectUtil.isEmpty(fieldValue) && objects[i] instanceof ErrorNullValueCodeEnum){
                    // Keys count up from 1 after the entries already present; for example, a map
                    // already holding two entries gets key 3. The return stops the loop, so at
                    // most one entry is added per call.
                    resultMap.put(resultMap.size()+1, objects[i]);
                    return;
                }
            }
        }
    }

    /**
     * 校验资料关联接口
     * @param claimMediaCommitResult
     */
    public static void   verificationMediaSubmit(ClaimMediaCommitResult claimMediaCommitResult) throws ApisBusinessException {
        // A null response throws ERR_N00002. A response missing its head, image nodes or size
        // throws ERR_N50001.
        if (ObjectUtil.isNotEmpty(claimMediaCommitResult)){
            if (ObjectUtil.isNotEmpty(claimMediaCommitResult.getHeadDto()) &&
                    ObjectUtil.isNotEmpty(claimMediaCommitResult.getImgNodes()) &&
                    ObjectUtil.isNotEmpty(claimMediaCommitResult.getSize())){
                return;
            }
            log.error("\n资料关联接口，调用资料上传接口必返信息为空");
            throw  new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N50001.getKey(), ErrorNullValueCodeEnum.ERR_N50001.getValue());
        }else {
            log.error("\n资料关联接口，调用资料上传接口响应实体为空");
            throw  new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getKey(), ErrorNullValueCodeEnum.ERR_N00002.getValue());
        }

    }

    /**
     * 通用校验响应
     * @param standerResponse
     * @param proName
     * @throws ApisBusinessException
     */
    public static void verificationResponse(StanderResponse standerResponse, String proName) throws ApisBusinessException {
        // flag becomes false only when both the response and the named property are non-empty; in
        // every other case ERR_B00002 is thrown. An empty proName fails earlier with getProperty's
        // own ERR_N50001.
        boolean flag = true;
        if(ObjectUtil.isNotEmpty(standerResponse)){
            Object serviceResponse  = getProperty(standerResponse,proName);
            if(ObjectUtils.isNotEmpty(serviceResponse)){
                flag = false;
            }
        }
        if(flag){
            log.error("\n"+ErrorNullValueCodeEnum.ERR_N00002.getValue()+":{}",proName);
            throw  new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getKey(), ErrorBisCodeEnum.ERR_B00002.getValue());
        }
    }


    /**
     * 通过反射读取属性值
     *
     * @param object   类实体
     * @param proName  字段名
     * @return
     */
    private static Object getProperty(Object object, String proName) throws ApisBusinessException {

        // Only a null object or an empty name throws. A failure while reading the property is
        // logged and turned into null.
        if (object == null || StringUtils.isEmpty(proName)) {
            log.error("getProperty方法入参异常, object:{}, proName:{}", object, proName);
            throw  new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N50001.getKey(), ErrorNullValueCodeEnum.ERR_N50001.getValue());
        }

        // 通过反射读取属性
        Class<?> aClass = object.getClass();
        final PropertyDescriptor propertyDp = BeanUtils.getPropertyDescriptor(aClass, proName);
        // This check runs only when JVM assertions are enabled.
        assert propertyDp != null;
        final Method readMethod = propertyDp.getReadMethod();

        // 确保访问权限
        if (!Modifier.isPublic(readMethod.getDeclaringClass().getModifiers())) {
            // A public getter declared in a non-public class still needs setAccessible before it
            // can be invoked reflectively.
            readMethod.setAccessible(true);
        }

        try {

            return readMethod.invoke(object);

        } catch (Throwable ex) {
            log.error("获取{}类中的{}属性时发生异常", aClass.getName(), proName);
            log.error("异常堆栈", ex);
            return null;
        }
    }



}
