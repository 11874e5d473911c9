/*
 * Tests the local premium rules of CoreInsureApi against plan, factor, rate and channel-code rows
 * each test writes to the database, then reads the premiums back from the calculate response. The
 * cases cover per-day and rate-table methods with a minimum premium, a plan with no base premium,
 * lawsuit plans whose premium-to-amount ratio is clamped into a configured range or rejected
 * outside it, and freight premiums from a percentage in a channel code. Each test builds
 * CalculateObjectDTO lists and checks the status, error code, message or amounts in the response
 * head and body. The same clean-up runs before and after every test, so rows from an earlier or
 * failed run never feed into the next.
 */
package com.cyrezo.ralbero.coreapi;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CalculateObjectDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponse;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsEpolicyFactorRate;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationMainMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfsEpolicyFactorRateMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Local premium rules of CoreInsureApi against plan/rate rows this test writes to MariaDB (plan codes TST-CALC-*). */
@SpringBootTest(classes = CoreApiTestApplication.class)
class PremiumCalculateTest {

    /**
     * Its rows are deleted in clean just like the TST-CALC-* codes, so this test leaves nothing
     * behind either.
     */
    private static final String LAWSUIT_RANGE_PLAN = "ZR-SSBQ-TJFY-XY-2C";

    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    ApisPfpRationMainMapper mainMapper;
    @Autowired
    ApisPfpRationClauseKindFactoryMapper factoryMapper;
    @Autowired
    ApisPfsEpolicyFactorRateMapper rateMapper;
    @Autowired
    ApisChannelCodeMapper channelCodeMapper;

    /**
     * Runs on both sides of each test, so leftover rows from an aborted run are removed before the
     * next test and its own rows after it.
     */
    @BeforeEach
    @AfterEach
    void clean() {
        List<String> plans = Arrays.asList("TST-CALC-A", "TST-CALC-B", "TST-CALC-LAW", LAWSUIT_RANGE_PLAN);
        factoryMapper.delete(new QueryWrapper<ApisPfpRationClauseKindFactory>().in("ration_code", plans));
        mainMapper.delete(new QueryWrapper<ApisPfpRationMain>().in("ration_code", plans));
        // Rate rows are keyed by new_product, not ration_code, so they need their own filter.
        rateMapper.delete(new QueryWrapper<ApisPfsEpolicyFactorRate>().in("new_product", plans));
        // Only the channel code this test inserts is removed, matched on both code and channel
        // value.
        channelCodeMapper.delete(new QueryWrapper<ApisChannelCode>().eq("code", "FIXED_PREMIUM").eq("channel_value", "TST-CALC-HY"));
    }

    /**
     * Only the plan code and base premium are set, which is enough for the per-day and rate-table
     * methods.
     */
    private void basePremium(String plan, String premium) {
        ApisPfpRationClauseKindFactory row = new ApisPfpRationClauseKindFactory();
        row.setRationCode(plan);
        row.setGdBasePremium(new BigDecimal(premium));
        row.setDeleted(0);
        factoryMapper.insert(row);
    }

    /**
     * Version 1 and valid status 1 make the plan a current one; it is returned so the caller can
     * use the id the insert filled in.
     */
    private ApisPfpRationMain plan(String plan) {
        ApisPfpRationMain main = new ApisPfpRationMain();
        main.setRationCode(plan);
        main.setRationVersion(1);
        main.setClassCode("15");
        main.setValidStatus(1);
        main.setDeleted(0);
        mainMapper.insert(main);
        return main;
    }

    private static CalculateResponse calc(StanderResponse response) {
        return response.getCalculateResponse();
    }

    @Test
    void perDayAndShortRatePremiumsAddUpWithTheFloor() {
        // Plan A is used with calMethod 2 and 7 days, and the expected 87.50 is 12.50 x 7.
        basePremium("TST-CALC-A", "12.50");
        basePremium("TST-CALC-B", "0.02");
        // Plan B is used with calMethod 6 and number 5, which falls in this row's band from 1 to
        // 10, so its rate of 0.1 applies.
        ApisPfsEpolicyFactorRate rate = new ApisPfsEpolicyFactorRate();
        rate.setNewProduct("TST-CALC-B");
        rate.setNumberFrom(1);
        rate.setNumberTo(10);
        rate.setValue(new BigDecimal("0.1"));
        rate.setValidStatus(1);
        rate.setDeleted(0);
        rateMapper.insert(rate);

        StanderResponse response = coreInsureApi.policyCalculate(Arrays.asList(
                CalculateObjectDTO.builder().planCode("TST-CALC-A").calMethod("2").uwDays(7).insuredName("甲").consumerSeqNo("C1").build(),
                CalculateObjectDTO.builder().planCode("TST-CALC-B").calMethod("6").number(5).insuredName("乙").consumerSeqNo("C1").build()));

        // Status 1 means success, status 0 failure, as the failing tests below show.
        assertEquals(1, calc(response).getResponseHead().getStatus());
        assertEquals(87.50, calc(response).getResponseBody().getInsuredPremiumList().get(0).getPremium(), 0.001);
        // 0.02 x 0.1 = 0.002 is lifted to the 0.01 floor
        assertEquals(0.01, calc(response).getResponseBody().getInsuredPremiumList().get(1).getPremium(), 0.001);
        // The total sums the two item premiums after the floor: 87.50 + 0.01.
        assertEquals(87.51, calc(response).getResponseBody().getTotalPremium(), 0.001);
    }

    @Test
    void planWithoutBasePremiumFailsTheCalculation() {
        // No base premium row exists for plan A here, because clean removed it, so the calculation
        // must fail.
        StanderResponse response = coreInsureApi.policyCalculate(Collections.singletonList(
                CalculateObjectDTO.builder().planCode("TST-CALC-A").calMethod("1").build()));

        assertEquals(0, calc(response).getResponseHead().getStatus());
        // The failure is reported through the response head, not thrown.
        assertEquals(ChannelErrorCodeEnum.ERR_C10317.getKey(), calc(response).getResponseHead().getAppCode());
    }

    @Test
    void lawsuitRateAboveRangeIsClampedAndDiscountGoesOnTheItemKinds() {
        ApisPfpRationMain main = plan(LAWSUIT_RANGE_PLAN);
        // Range row for config L1 allowing premium-to-amount ratios from 0.001 to 0.004, tied to
        // the plan's id and version.
        ApisPfpRationClauseKindFactory range = new ApisPfpRationClauseKindFactory();
        range.setRationCode(LAWSUIT_RANGE_PLAN);
        range.setRationId(main.getId());
        range.setRationVersion(1);
        range.setGdPremiumConfig("L1");
        range.setGdMinAmountRate(new BigDecimal("0.001"));
        range.setGdMaxAmountRate(new BigDecimal("0.004"));
        range.setDeleted(0);
        factoryMapper.insert(range);
        ItemKindDTO kind = ItemKindDTO.builder().kindCode("K1").build();
        // The item kind is built separately and kept in a variable, because the discount is
        // expected to be written onto this same object inside the request.
        StanderRequest request = StanderRequest.builder().quotePriceServiceRequest(QuotePriceServiceRequest.builder()
                .requestBody(QuotePriceServiceRequestDTO.builder().quotePrice(QuotePriceDTO.builder()
                        .coverage(CoverageDTO.builder().itemList(Collections.singletonList(
                                ItemMainDTO.builder().itemKind(Collections.singletonList(kind)).build())).build()).build()).build()).build()).build();

        StanderResponse response = coreInsureApi.policyCalculateByLawsuit(request, Collections.singletonList(CalculateObjectDTO.builder()
                .planCode(LAWSUIT_RANGE_PLAN).calMethod("L1").annualPremium(new BigDecimal("500")).amount(new BigDecimal("100000")).build()));

        assertEquals(1, calc(response).getResponseHead().getStatus());
        // The total stays at the annual premium that was passed in; only the ratio is clamped.
        assertEquals(500.0, calc(response).getResponseBody().getTotalPremium(), 0.001);
        // 500 / 100000 = 0.005 clamps to 0.004: discount 0.005 / 0.004 = 1.25
        assertEquals(1.25, kind.getDisCount(), 0.001);
    }

    @Test
    void lawsuitRateOutsideEveryConfiguredRowIsRejectedWithRateAndPlanInTheMessage() {
        // Same range and the same 500 / 100000 ratio as the test above, but with this plan and
        // config L2 the ratio is expected to be rejected instead of clamped.
        ApisPfpRationMain main = plan("TST-CALC-LAW");
        ApisPfpRationClauseKindFactory row = new ApisPfpRationClauseKindFactory();
        row.setRationCode("TST-CALC-LAW");
        row.setRationId(main.getId());
        row.setRationVersion(1);
        row.setGdPremiumConfig("L2");
        row.setGdMinAmountRate(new BigDecimal("0.001"));
        row.setGdMaxAmountRate(new BigDecimal("0.004"));
        row.setDeleted(0);
        factoryMapper.insert(row);

        StanderResponse response = coreInsureApi.policyCalculateByLawsuit(StanderRequest.builder().build(), Collections.singletonList(
                CalculateObjectDTO.builder().planCode("TST-CALC-LAW").calMethod("L2")
                        .annualPremium(new BigDecimal("500")).amount(new BigDecimal("100000")).build()));

        assertEquals(0, calc(response).getResponseHead().getStatus());
        assertEquals(ChannelErrorCodeEnum.ERR_C10475.getKey(), calc(response).getResponseHead().getAppCode());
        // The message carries the ratio 0.005 printed with ten decimals and a trailing space, then
        // the plan code.
        assertEquals("传入保费/保额【0.0050000000 】不在计划【TST-CALC-LAW】配置的上下限比例范围内，请重新确认！",
                calc(response).getResponseHead().getAppMessage());
    }

    @Test
    void freightFixedPremiumIsAmountTimesConfiguredPercent() {
        // The value 0.3 under code FIXED_PREMIUM for this channel value is read as a percentage of
        // the amount.
        ApisChannelCode code = new ApisChannelCode();
        code.setCode("FIXED_PREMIUM");
        code.setChannelValue("TST-CALC-HY");
        code.setValue("0.3");
        code.setDeleted(0);
        channelCodeMapper.insert(code);

        // Expected item premiums are 50000 x 0.3 / 100 = 150 and 1001 x 0.3 / 100 = 3.003.
        StanderResponse response = coreInsureApi.policyCalculateByHy(StanderRequest.builder().build(), Arrays.asList(
                CalculateObjectDTO.builder().planCode("TST-CALC-HY").amount(new BigDecimal("50000")).build(),
                CalculateObjectDTO.builder().planCode("TST-CALC-HY").amount(new BigDecimal("1001")).build()));

        assertEquals(1, calc(response).getResponseHead().getStatus());
        // 150 + 3.003 = 153.003 -> 153.00
        assertEquals(153.00, calc(response).getResponseBody().getTotalPremium(), 0.001);
    }
}
