/*
 * Checks the rules of the commons services against a Spring context built from TestApp. The class
 * is @Transactional, so Spring's test support rolls back each test's inserts. The first test saves
 * supporters with different time windows, then reads them back by code and through an order. The
 * second test checks when updateBatchAddInfoAndStatus reports success: an empty list and a list
 * that matches in full give true, but any uw id with no row gives false.
 */
package com.cyrezo.ralbero.apis.commons.model;

import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwInsured;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwSupport;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwInsuredService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwSupportService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Rules of the commons services: which underwriting supporter is enabled, and when a batch
 * update of insureds counts as done.
 */
@SpringBootTest(classes = TestApp.class)
@Transactional
class ServiceRulesTest {

    /**
     * A new suffix per test instance keeps these support codes, order numbers and uw ids apart
     * from rows already in the database.
     */
    private final String u = "T" + System.nanoTime();

    @Autowired ApisBusiUwSupportService supportService;
    @Autowired ApisBusiUwOrderService orderService;
    @Autowired ApisBusiUwInsuredService insuredService;

    /**
     * The assertions below expect a null start or end time to leave that side of the window open.
     */
    private void support(String code, LocalDateTime start, LocalDateTime end, String account) {
        supportService.save(new ApisBusiUwSupport().setSupportCode(code).setStartTime(start).setEndTime(end).setAccount(account));
    }

    @Test
    void onlySupportInsideItsWindowIsEnabled() {
        // now is read once, so all windows are set against the same instant. Each bound is a whole
        // day away, so the time between save and check cannot change any result.
        LocalDateTime now = LocalDateTime.now();
        support("EXP" + u, now.minusDays(10), now.minusDays(1), "expired");
        support("FUT" + u, now.plusDays(1), now.plusDays(10), "future");
        support("OPEN" + u, now.minusDays(1), null, "no end");
        support("LATER" + u, now.plusDays(1), null, "not started");
        support("NOSTART" + u, null, now.plusDays(1), "no start");

        assertThat(supportService.supportIsEnable("EXP" + u)).isFalse();
        assertThat(supportService.supportIsEnable("FUT" + u)).isFalse();
        // no end time: enabled once started
        assertThat(supportService.getEnableSupport("OPEN" + u).getAccount()).isEqualTo("no end");
        assertThat(supportService.supportIsEnable("LATER" + u)).isFalse();
        assertThat(supportService.getEnableSupport("NOSTART" + u).getAccount()).isEqualTo("no start");
        // A blank code matches no supporter, and the lookup gives null.
        assertThat(supportService.getEnableSupport(" ")).isNull();

        // The order carries the supporter's code, so a lookup by order number reaches the
        // supporter through the order's supportCode. An order number with no row gives null.
        orderService.save(new ApisBusiUwOrder().setOrderNo("O" + u).setSupportCode("OPEN" + u));
        assertThat(supportService.getSupportByOrderNo("O" + u).getAccount()).isEqualTo("no end");
        assertThat(supportService.getSupportByOrderNo("none" + u)).isNull();
    }

    /**
     * With one uw id present and one absent, the update must report false even though one insured
     * did match.
     */
    @Test
    void batchUpdateIsDoneOnlyWhenEveryInsuredMatched() {
        insuredService.save(new ApisBusiUwInsured().setUwId("U1" + u).setStatus("1"));
        // An empty list has nothing left to match, so it counts as done.
        assertThat(insuredService.updateBatchAddInfoAndStatus(Collections.emptyList())).isTrue();
        assertThat(insuredService.updateBatchAddInfoAndStatus(Collections.singletonList(
                new ApisBusiUwInsured().setUwId("U1" + u).setStatus("6")))).isTrue();
        // the second uw id does not exist
        assertThat(insuredService.updateBatchAddInfoAndStatus(Arrays.asList(
                new ApisBusiUwInsured().setUwId("U1" + u).setStatus("10"),
                new ApisBusiUwInsured().setUwId("U9" + u).setStatus("10")))).isFalse();
    }
}
