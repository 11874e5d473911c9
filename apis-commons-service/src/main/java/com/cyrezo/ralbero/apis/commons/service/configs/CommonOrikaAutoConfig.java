/*
 * Builds one Orika MapperFacade bean that copies each ration message DTO onto its table entity. A
 * Long-to-LocalDateTime converter is registered first, so epoch-milli fields map onto date-time
 * fields wherever the two types meet. Eleven message/entity pairs are then mapped by matching
 * property names. The payment-detail pair is mapped separately because two of its fields have
 * different names. The facade is built only after all of these registrations.
 */
package com.cyrezo.ralbero.apis.commons.service.configs;

import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClause;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationEngage;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationHealth;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKind;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPayment;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPaymentDetail;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimit;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPaymentPlan;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPlan;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationServices;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgClause;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgEngage;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgHealth;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgKind;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgKindFactor;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgLimit;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgPayment;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgPaymentDetail;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgPaymentPlan;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgPlan;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgRation;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgServices;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import ma.glasnost.orika.MapperFacade;
import ma.glasnost.orika.MapperFactory;
import ma.glasnost.orika.MappingContext;
import ma.glasnost.orika.converter.BidirectionalConverter;
import ma.glasnost.orika.metadata.Type;
import ma.glasnost.orika.impl.DefaultMapperFactory;

import org.springframework.context.annotation.Bean;

/**
 * Orika mapping of ration sync messages onto the ration tables (PfpMessageService); imported by
 * ApisBusinessAutoConfig.
 */
public class CommonOrikaAutoConfig {

    /**
     * Spring uses the method name as the bean name, so injection points can pick this mapper by
     * that name.
     */
    @Bean
    public MapperFacade rationOrikaMapperFacade() {
        // Each call creates a new factory, so these registrations do not affect any other Orika
        // factory.
        MapperFactory factory = new DefaultMapperFactory.Builder().build();
        // ration valid/invalid dates arrive as epoch millis; ApisPfpRationMain keeps them as LocalDateTime
        factory.getConverterFactory().registerConverter(new BidirectionalConverter<Long, LocalDateTime>() {
            @Override
            public LocalDateTime convertTo(Long source, Type<LocalDateTime> destinationType, MappingContext mappingContext) {
                // The JVM default zone decides the wall-clock value. For example, millis 0 become
                // 1970-01-01T00:00 under UTC but 08:00 under UTC+8.
                return LocalDateTime.ofInstant(Instant.ofEpochMilli(source), ZoneId.systemDefault());
            }

            @Override
            public Long convertFrom(LocalDateTime source, Type<Long> destinationType, MappingContext mappingContext) {
                // Both directions use the same default zone. A value taken from millis and back
                // returns the same millis unless the local time falls in a daylight-saving
                // overlap.
                return source.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            }
        });
        // Each row is {message class, entity class}. A new message type that maps by plain names
        // only needs a new row here.
        Class<?>[][] pairs = {
                {PfpRationMsgRation.class, ApisPfpRationMain.class}, {PfpRationMsgClause.class, ApisPfpRationClause.class},
                {PfpRationMsgKind.class, ApisPfpRationKind.class}, {PfpRationMsgPlan.class, ApisPfpRationPlan.class},
                {PfpRationMsgEngage.class, ApisPfpRationEngage.class}, {PfpRationMsgHealth.class, ApisPfpRationHealth.class},
                {PfpRationMsgKindFactor.class, ApisPfpRationClauseKindFactory.class}, {PfpRationMsgLimit.class, ApisPfpRationLimit.class},
                {PfpRationMsgPayment.class, ApisPfpRationKindPayment.class}, {PfpRationMsgServices.class, ApisPfpRationServices.class},
                {PfpRationMsgPaymentPlan.class, ApisPfpRationPaymentPlan.class}};
        // The sender's ids are not copied: saved rows get their own keys and are linked by the service.
        for (Class<?>[] pair : pairs) {
            // exclude("id") must come before byDefault, so that byDefault does not map id as a
            // same-named property. register() is what makes the class map take effect.
            factory.classMap(pair[0], pair[1]).exclude("id").byDefault().register();
        }
        // Here paymentDetailName maps to paymentName and paymentDetailEname maps to paymentEname.
        // byDefault then copies the fields whose names match.
        factory.classMap(PfpRationMsgPaymentDetail.class, ApisPfpRationKindPaymentDetail.class).exclude("id")
                .field("paymentDetailName", "paymentName").field("paymentDetailEname", "paymentEname")
                .byDefault().register();
        // Every converter and class map is registered before this call, so the facade is built
        // with all of them.
        return factory.getMapperFacade();
    }
}
