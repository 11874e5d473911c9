package com.cyrezo.ralbero.apis.commons.service.configs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPaymentDetail;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgPaymentDetail;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationMsgRation;

import java.util.Date;

import ma.glasnost.orika.MapperFacade;
import org.junit.jupiter.api.Test;

/**
 * rationOrikaMapperFacade: message fields onto ration entities, without the sender's ids.
 */
class CommonOrikaAutoConfigTest {

    private final MapperFacade facade = new CommonOrikaAutoConfig().rationOrikaMapperFacade();

    @Test
    void rationMessageMapsOntoMainWithoutItsId() {
        PfpRationMsgRation ration = new PfpRationMsgRation();
        ration.setId(7);
        ration.setRationCode("R001");
        ration.setRationFlag("1");
        ration.setValidStatus("1");
        ration.setValidDate(86_400_000L);

        ApisPfpRationMain main = facade.map(ration, ApisPfpRationMain.class);
        assertNull(main.getId());
        assertEquals("R001", main.getRationCode());
        assertEquals("1", main.getRationFlag());
        assertEquals(1, main.getValidStatus());
        assertEquals(new Date(86_400_000L).toInstant(), main.getValidDate().atZone(java.time.ZoneId.systemDefault()).toInstant());
    }

    @Test
    void paymentDetailNamesMapOntoPaymentNames() {
        PfpRationMsgPaymentDetail detail = new PfpRationMsgPaymentDetail();
        detail.setId(3);
        detail.setPaymentCode("P1");
        detail.setPaymentDetailName("first year");
        detail.setPaymentDetailEname("year one");

        ApisPfpRationKindPaymentDetail entity = facade.map(detail, ApisPfpRationKindPaymentDetail.class);
        assertNull(entity.getId());
        assertEquals("P1", entity.getPaymentCode());
        assertEquals("first year", entity.getPaymentName());
        assertEquals("year one", entity.getPaymentEname());
    }
}
