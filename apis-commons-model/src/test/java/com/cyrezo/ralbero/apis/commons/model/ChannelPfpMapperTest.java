/*
 * Runs the custom statements of the channel code, config, user, ration, factor, renewal, async
 * order and cif mappers, each test in a transaction rolled back at its end. Keys carry the suffix
 * u, so the queries meet only this test's rows. The cif row is written with raw SQL through
 * JdbcTemplate rather than a mapper insert. The tests seed rows, then check lookups by value and
 * description, valid-flag filters, prefix and pattern matches, range lookups in factor tables and
 * the date window of the repeat-insurance check.
 */
package com.cyrezo.ralbero.apis.commons.model;

import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrderIns;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.mapper.ApisBusiAsyncChannelOrderInsMapper;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.mapper.ApisBusiAsyncChannelOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelUserMapper;
import com.cyrezo.ralbero.apis.commons.model.cif.mapper.QueryCifMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.*;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The custom statements of the channel, pfp, asynInsure and cif mappers, each run once.
 */
@SpringBootTest(classes = TestApp.class)
@Transactional
class ChannelPfpMapperTest {

    /**
     * Built once per test instance from System.nanoTime, so each test method gets its own suffix.
     */
    private final String u = "T" + System.nanoTime();

    @Autowired ApisChannelCodeMapper codeMapper;
    @Autowired ApisChannelConfigsMapper configsMapper;
    @Autowired ApisChannelUserMapper userMapper;
    @Autowired ApisPfpRationMainMapper mainMapper;
    @Autowired ApisPfpRationKindMapper kindMapper;
    @Autowired ApisPfpRationClauseMapper clauseMapper;
    @Autowired ApisPfpRationLimitMapper limitMapper;
    @Autowired ApisPfpRationPaymentPlanMapper paymentPlanMapper;
    @Autowired ApisPfpRationServicesMapper servicesMapper;
    @Autowired ApisPfpRationServicesDetailMapper servicesDetailMapper;
    @Autowired ApisPfpRationClauseKindFactoryMapper factoryMapper;
    @Autowired ApisPfsInsuredTypeMapper insuredTypeMapper;
    @Autowired ApisPfsEpolicyFactorRateMapper factorRateMapper;
    @Autowired ApisPfpKindClaimExchangeMapper claimExchangeMapper;
    @Autowired ApisBusiRenewalMapper renewalMapper;
    @Autowired ApisBusiAsyncChannelOrderMapper asyncOrderMapper;
    @Autowired ApisBusiAsyncChannelOrderInsMapper asyncInsMapper;
    @Autowired QueryCifMapper cifMapper;
    @Autowired JdbcTemplate jdbc;

    /**
     * Every row made here shares user "U"+u and code "C"+u and differs only in channel value,
     * descriptions, value, parent id and valid flag.
     */
    private void code(String channelValue, String desc, String value, String valueDesc, String parent, boolean valid) {
        codeMapper.insert(new ApisChannelCode().setUserCode("U" + u).setCode("C" + u).setChannelValue(channelValue)
                .setChannelValueDesc(desc).setValue(value).setValueDesc(valueDesc).setParentId(parent).setValidFlag(valid));
    }

    @Test
    void channelCodes() {
        String c = "C" + u;
        // a and b are valid, and b's parent "110000" is a's value; x is invalid.
        code("a", "Alpha", "110000", "Beijing", null, true);
        code("b", "Beta", "110100", "Beijing city", "110000", true);
        code("x", "Old", "990000", "Gone", null, false);

        assertThat(codeMapper.getCoreValue("U" + u, c, "a")).isEqualTo("110000");
        // A null user code still finds "a", so the user filter can be left out.
        assertThat(codeMapper.getCoreValue(null, c, "a")).isEqualTo("110000");
        assertThat(codeMapper.getCoreValueValid(null, c, "x")).isNull();
        assertThat(codeMapper.getChannelValue("U" + u, c, "110100")).isEqualTo("b");
        assertThat(codeMapper.getChannelValueDo(null, c, "990000")).isNull();
        assertThat(codeMapper.getValueDesc(null, c, "110000")).isEqualTo("Beijing");
        // The unvalid and valid lists split on the flag: x alone, then a and b in that order.
        assertThat(codeMapper.getChannelValueUnvalid(c)).containsExactly("x");
        assertThat(codeMapper.getChannelValueValid(c)).containsExactly("a", "b");
        // The third argument has to agree with row b: "11" finds it, "12" does not.
        assertThat(codeMapper.getValueDescByProvinceCode(c, "b", "11")).isEqualTo("Beijing city");
        assertThat(codeMapper.getValueDescByProvinceCode(c, "b", "12")).isNull();
        // Looks up by value description, parent value "110000" and "11", and returns b's value
        // "110100".
        assertThat(codeMapper.getCoreValueByProvinceCode(c, "Beijing city", "110000", "11")).isEqualTo("110100");
        assertThat(codeMapper.getValueByCodeAndUpperValuePrefix(c, "b", "110000", "11")).isEqualTo("110100");
        assertThat(codeMapper.getValue(c, "a")).isEqualTo("110000");
        // Values come back in the order of the channel-value list, a then b.
        assertThat(codeMapper.getValueByList(c, Arrays.asList("a", "b"))).containsExactly("110000", "110100");
        // x is invalid, yet its value is returned, so this statement does not filter on the valid
        // flag.
        assertThat(codeMapper.getValueByDamageResultList(c, Collections.singletonList("x"))).containsExactly("990000");
        assertThat(codeMapper.getChannelValueDescByList(c, Collections.singletonList("b"))).containsExactly("Beta");
        // The argument carries its own % wildcard; "Beijing c%" matches "Beijing city" but not
        // "Beijing", so only "110100" comes back.
        assertThat(codeMapper.getValueByValueDescDim(c, "Beijing c%")).isEqualTo("110100");
        assertThat(codeMapper.getValueByChannelValueDesc(c, "Alpha")).isEqualTo("110000");
        // "1101" occurs in b's value 110100 but not in a's 110000, so the single result is "b".
        assertThat(codeMapper.getChannelValueDim(c, "1101")).isEqualTo("b");
        assertThat(codeMapper.getByCodeAndChannelValueDesc(c, "Beta").getValue()).isEqualTo("110100");
        assertThat(codeMapper.getByCodeAndValue(c, "110000").getChannelValue()).isEqualTo("a");
        // Both values are found, including that of invalid row x.
        assertThat(codeMapper.getByCodeAndValueList(c, Arrays.asList("110000", "990000"))).hasSize(2);
    }

    @Test
    void configsAndUsers() {
        // Two configs share user and config code and differ by name; containsExactly requires v1
        // before v2.
        configsMapper.insert(new ApisChannelConfigs().setUserCode("U" + u).setConfigCode("step").setConfigName("n1").setConfigValue("v1"));
        configsMapper.insert(new ApisChannelConfigs().setUserCode("U" + u).setConfigCode("step").setConfigName("n2").setConfigValue("v2"));
        assertThat(configsMapper.getValueByUserAndCodeList("U" + u, "step")).containsExactly("v1", "v2");
        assertThat(configsMapper.getValueByUserCodeAndName("U" + u, "step", "n2")).isEqualTo("v2");
        // This row belongs to another user, "V"+u; getValueByCodeAndName takes no user and still
        // finds it.
        configsMapper.insert(new ApisChannelConfigs().setUserCode("V" + u).setConfigCode("C" + u).setConfigName("22").setConfigValue("P1"));
        assertThat(configsMapper.getValueByCodeAndName("C" + u, "22")).containsExactly("P1");

        userMapper.insert(new ApisChannelUser().setUserCode("U" + u).setChannelCode("CH").setPwd("secret").setComCode("3200"));
        assertThat(userMapper.queryPwdByCode("U" + u)).isEqualTo("secret");
        assertThat(userMapper.getChannelCodeByUserCode("U" + u)).isEqualTo("CH");
        assertThat(userMapper.getByUserCode("U" + u).getComCode()).isEqualTo("3200");
    }

    @Test
    void rations() {
        // insert fills main's generated id, which the clause, kind, limit and services rows below
        // use as their ration id.
        ApisPfpRationMain main = new ApisPfpRationMain().setRationCode("R" + u).setRationName("Plan").setProductCode("PC" + u)
                .setRationVersion(1).setValidStatus(1).setClassCode("06");
        mainMapper.insert(main);
        clauseMapper.insert(new ApisPfpRationClause().setRationId(main.getId()).setRationCode("R" + u).setClauseCode("CL").setClauseName("Clause").setClauseType(1));
        kindMapper.insert(new ApisPfpRationKind().setRationId(main.getId()).setRationCode("R" + u).setClauseCode("CL").setKindCode("K1").setKindName("Kind").setAmount(BigDecimal.TEN));
        limitMapper.insert(new ApisPfpRationLimit().setRationId(main.getId()).setLimitCode("L1"));
        paymentPlanMapper.insert(new ApisPfpRationPaymentPlan().setRationCode("R" + u).setPaymentMethod("M"));
        // Services is inserted on its own so that its generated id can link the detail row.
        ApisPfpRationServices services = new ApisPfpRationServices().setRationId(main.getId());
        servicesMapper.insert(services);
        servicesDetailMapper.insert(new ApisPfpRationServicesDetail().setServicesId(services.getId()).setServiceCode("S1"));

        assertThat(mainMapper.getApisPfpRationMainByPlanCode("R" + u).getClassCode()).isEqualTo("06");
        assertThat(mainMapper.findRationInfoByRationCodes(Collections.singletonList("R" + u))).hasSize(1);
        assertThat(mainMapper.getRationNamesByProductCode("PC" + u)).extracting(ApisPfpRationMain::getRationName).containsExactly("Plan");
        assertThat(mainMapper.getNameByRationCode("R" + u)).isEqualTo("Plan");
        assertThat(mainMapper.findRationKindByRationCodeList(Collections.singletonList("R" + u)))
                .extracting(ApisPfpRationKindDTO::getKindCode).containsExactly("K1");
        assertThat(kindMapper.getApisPfpRationKindList(main.getId())).extracting(ApisPfpRationKind::getClauseName).containsExactly("Clause");
        // The clause list takes a map, read by the key "rationCode".
        Map<String, Object> params = new HashMap<>();
        params.put("rationCode", "R" + u);
        assertThat(clauseMapper.getApisPfpRationClauseList(params)).hasSize(1);
        assertThat(limitMapper.getRationLimitList(main.getId())).extracting(ApisPfpRationLimit::getLimitCode).containsExactly("L1");
        assertThat(paymentPlanMapper.getApisPfpRationPaymentPlanList(Collections.singletonList("R" + u))).hasSize(1);
        // The detail row holds only the services id, so the lookup by ration id goes through the
        // services row.
        assertThat(servicesDetailMapper.getServiceDetailsByRationId(main.getId())).extracting(ApisPfpRationServicesDetail::getServiceCode).containsExactly("S1");
    }

    @Test
    void factorsAndTypes() {
        // A factor row with ration id 7, insured type A, day range 1 to 30, base premium 12.5,
        // premium config "2" and amount rate range 0.001 to 0.004.
        ApisPfpRationClauseKindFactory f = new ApisPfpRationClauseKindFactory().setRationId(7L).setRationCode("R" + u).setRationVersion(1)
                .setValidStatus(1).setGdInsuredType("A").setGdStartDay(1).setGdEndDay(30).setGdBasePremium(new BigDecimal("12.5"))
                .setGdPremiumConfig("2").setGdMinAmountRate(new BigDecimal("0.001")).setGdMaxAmountRate(new BigDecimal("0.004"));
        factoryMapper.insert(f);
        // This statement reads snake_case keys; gd_day 10 lies within 1..30 and gives 12.5, and 31
        // lies outside and gives null.
        Map<String, Object> premium = new HashMap<>();
        premium.put("ration_code", "R" + u);
        premium.put("gd_insured_type", "A");
        premium.put("gd_day", 10);
        assertThat(factoryMapper.queryPremium(premium)).isEqualByComparingTo("12.5");
        premium.put("gd_day", 31);
        assertThat(factoryMapper.queryPremium(premium)).isNull();

        Map<String, Object> lawsuit = new HashMap<>();
        lawsuit.put("ration_code", "R" + u);
        lawsuit.put("ration_id", 7L);
        lawsuit.put("ration_version", 1);
        lawsuit.put("gd_premium_config", "2");
        assertThat(factoryMapper.queryRateRangeByLawsuit(lawsuit).getGdMaxAmountRate()).isEqualByComparingTo("0.004");
        // 0.005 is above the stored maximum rate 0.004, so no amount is found.
        lawsuit.put("gd_amount_rate", new BigDecimal("0.005"));
        assertThat(factoryMapper.queryAountByLawsuit(lawsuit)).isNull();
        // The result is the stored premium config "2".
        assertThat(factoryMapper.verifyCalculateMethod("R" + u)).isEqualTo("2");
        assertThat(factoryMapper.queryListByRationCode("R" + u)).hasSize(1);
        assertThat(factoryMapper.queryInsuredTypeByRationCode("R" + u)).containsExactly("A");
        assertThat(factoryMapper.queryInsuredTypeByOti("R" + u)).containsExactly("A");
        // This map mixes camelCase keys with "gd_day"; each statement reads the map by its own key
        // names, so the spelling must match.
        Map<String, Object> byType = new HashMap<>();
        byType.put("rationCode", "R" + u);
        byType.put("gdInsuredType", "A");
        // gd_day 30 sits on the end of the day range, and the row is still expected.
        byType.put("gd_day", 30);
        assertThat(factoryMapper.getApisPfpRationClauseKindFactory(byType)).hasSize(1);

        insuredTypeMapper.insert(new ApisPfsInsuredType().setInsuredType("IT" + u).setAgeFrom(0).setAgeTo(60));
        assertThat(insuredTypeMapper.queryByInsuredType("IT" + u).getAgeTo()).isEqualTo(60);
        assertThat(insuredTypeMapper.queryInsuredTypeList(Collections.singletonList("IT" + u))).hasSize(1);

        // A number range of 1 to 3; number 2 lies inside it and gives rate 0.3.
        factorRateMapper.insert(new ApisPfsEpolicyFactorRate().setNewProduct("R" + u).setNumberFrom(1).setNumberTo(3)
                .setValue(new BigDecimal("0.3")).setValidStatus(1));
        Map<String, Object> rate = new HashMap<>();
        rate.put("ration_code", "R" + u);
        rate.put("number", 2);
        assertThat(factorRateMapper.queryRate(rate)).isEqualByComparingTo("0.3");

        claimExchangeMapper.insert(new ApisPfpKindClaimExchange().setKindCode("K" + u).setDamageResultCode("D" + u));
        assertThat(claimExchangeMapper.getApisPfpKindClaimExchangeByKindCode("K" + u)).hasSize(1);
        // The reverse lookup from damage result code gives the kind code.
        assertThat(claimExchangeMapper.getApisPfpKindClaimExchangeByDamageResultCode("D" + u)).containsExactly("K" + u);

        renewalMapper.insert(new ApisBusiRenewal().setGoodsCode("G" + u).setRenewalFlag("1"));
        assertThat(renewalMapper.getApisBusiRenewals("G" + u)).extracting(ApisBusiRenewal::getRenewalFlag).containsExactly("1");
    }

    @Test
    void asyncOrdersAndCif() {
        LocalDateTime start = LocalDateTime.of(2024, 1, 1, 0, 0);
        asyncOrderMapper.insert(new ApisBusiAsyncChannelOrder().setAgencyPolicyRef("A" + u).setPlanCode("R" + u)
                .setEffectiveDate(start).setExpireDate(start.plusYears(1)));
        asyncInsMapper.insert(new ApisBusiAsyncChannelOrderIns().setAgencyPolicyRef("A" + u).setIdNumber("ID" + u));
        // Timestamp.valueOf turns each LocalDateTime, in the default zone, into a java.util.Date
        // subclass for the mapper; inside is two months in and after is two years in.
        java.util.Date inside = java.sql.Timestamp.valueOf(start.plusMonths(2));
        java.util.Date after = java.sql.Timestamp.valueOf(start.plusYears(2));
        // A date inside the order's term counts one match; a date past its expiry counts none.
        assertThat(asyncOrderMapper.verifyRepeatInsurance("ID" + u, "R" + u, inside)).isEqualTo(1);
        assertThat(asyncOrderMapper.verifyRepeatInsurance("ID" + u, "R" + u, after)).isZero();

        // The test expects getVinNo to return "F1", the value written to frame_no.
        jdbc.update("INSERT INTO cif_query (policy_ref, license_no, frame_no, engine_no, contract_id) VALUES (?,?,?,?,?)",
                "P" + u, "L1", "F1", "E1", "C" + u);
        assertThat(cifMapper.getCifQuery("C" + u)).singleElement()
                .satisfies(p -> assertThat(p.getVinNo()).isEqualTo("F1"));
    }
}
