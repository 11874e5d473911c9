/*
 * Runs Bean Validation on an object and turns the first violation into an ApisBusinessException
 * carrying a channel error code and message. Both valid overloads share one path, and passing no
 * group validates the default group.
 */
package com.cyrezo.ralbero.apis.business.app.starter.utils;

import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.lang.annotation.Annotation;
import java.util.Set;

import javax.annotation.Resource;
import javax.validation.ConstraintViolation;
import javax.validation.Validator;
import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ValidatorsUtils {
    private static final Logger log = LoggerFactory.getLogger(ValidatorsUtils.class);
    @Resource
    Validator validator;

    public <T> void valid(T obj) throws ApisBusinessException {
        valid(obj,null);
    }
    public <T> void valid(T obj,Class<?> group) throws ApisBusinessException {
        Set<ConstraintViolation<T>> violations;
        if (group==null){
            violations = validator.validate(obj);
        }else {
            violations = validator.validate(obj, group);
        }
        // Only one violation is reported; since the set has no defined order, which one is picked
        // may vary when several fail.
        if (violations.stream().findFirst().isPresent()){
            String message="";
            String code="";
            ConstraintViolation<T> constraintViolation=violations.stream().findFirst().get();
            Class<? extends Annotation> annotationType = constraintViolation.getConstraintDescriptor().getAnnotation().annotationType();
            // Required-field constraints use ERR_C10008, with "##" in its text replaced by the
            // property path, e.g. "name".
            if (NotBlank.class.equals(annotationType) || NotEmpty.class.equals(annotationType) || NotNull.class.equals(annotationType)) {
                message = ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##",constraintViolation.getPropertyPath().toString());
                code = ChannelErrorCodeEnum.ERR_C10008.getKey();
            }
            if (Email.class.equals(annotationType)) {
                message = constraintViolation.getPropertyPath().toString() + ":" + ChannelErrorCodeEnum.ERR_C10144.getValue();
                code = ChannelErrorCodeEnum.ERR_C10144.getKey();
            }
            // A message equal to its template had nothing interpolated, such as a literal custom
            // message, so it replaces the enum text while the code is kept. Other annotations with
            // interpolated messages leave both code and message empty.
            if (constraintViolation.getMessage().equals(constraintViolation.getMessageTemplate())) {
                message = constraintViolation.getMessage();
            }
            log.error("Validator Error: code: {}, message: {}",code,message);
            throw new ApisBusinessException(message, code);
        }
    }
}
