/*
 * Exercises the custom statements of the busi mappers inside Spring-managed transactions, so each
 * test's inserts are rolled back when it ends. Every key the tests write is built from the
 * per-instance suffix u, which keeps their rows apart from other rows in the same tables, so
 * lookups and counts see only their own data. Each test writes rows through the mappers' insert
 * methods. It then reads them back through the custom statements and checks single rows, list
 * sizes and order, sums and update counts.
 */
package com.cyrezo.ralbero.apis.commons.model;

import com.cyrezo.ralbero.apis.commons.model.busi.entity.*;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.*;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The custom statements of the busi mappers (mapper XML), each run once against MariaDB.
 */
@SpringBootTest(classes = TestApp.class)
@Transactional
class BusiMapperTest {

    /**
     * Built once per test instance from System.nanoTime. JUnit Jupiter makes a new instance for
     * each test method by default, so each test gets its own suffix.
     */
    private final String u = "T" + System.nanoTime();

    @Autowired ApisBusiUwOrderMapper uwOrderMapper;
    @Autowired ApisBusiUwInsuredMapper uwInsuredMapper;
    @Autowired ApisBusiUwResultMapper uwResultMapper;
    @Autowired ApisBusiChannelOrderMapper channelOrderMapper;
    @Autowired ApisBusiChannelOrderExtMapper channelOrderExtMapper;
    @Autowired ApisBusiChannelInstallmentOrderMapper installmentOrderMapper;
    @Autowired ApisBusiReqmsgLogMapper reqmsgLogMapper;
    @Autowired ApisBusiGuaranteeOffLineOrderLogMapper offLineOrderLogMapper;
    @Autowired ApisBusiSerialNumberLogMapper serialNumberLogMapper;
    @Autowired ApisBusiTaskLogMapper taskLogMapper;
    @Autowired ApisBusiRequestRegistMapper requestRegistMapper;

    /**
     * Inserts an insured row under the shared order number "O"+u and ration code "P"+u, with
     * idType "01", status "1" and addInfo "old". Two calls with different uwIds and the same idNo
     * therefore give two rows that one idNo query finds together.
     */
    private ApisBusiUwInsured insured(String uwId, String idNo) {
        ApisBusiUwInsured i = new ApisBusiUwInsured().setOrderNo("O" + u).setUwId(uwId).setName("N").setIdType("01")
                .setIdNo(idNo).setRationCode("P" + u).setStatus("1").setAddInfo("old");
        uwInsuredMapper.insert(i);
        return i;
    }

    @Test
    void underwriting() {
        uwOrderMapper.insert(new ApisBusiUwOrder().setOrderNo("O" + u).setStatus("1").setSupportCode("S1"));
        insured("U1" + u, "ID" + u);
        insured("U2" + u, "ID" + u);
        // Only U1 gets a result row, with result code "0"; U2 has none.
        uwResultMapper.insert(new ApisBusiUwResult().setUwId("U1" + u).setUwRsCode("0").setMain("1"));

        assertThat(uwOrderMapper.getByUwId("U1" + u).getSupportCode()).isEqualTo("S1");

        // Both uwIds are asked for, but only U1 has a result, so one row comes back. Its idNo,
        // which was set only on the insured row, shows the statement brings in insured data.
        List<ApisBusiUwResult> results = uwResultMapper.listExtendByUwIds(Arrays.asList("U1" + u, "U2" + u));
        assertThat(results).hasSize(1);
        assertThat(results.get(0).getIdNo()).isEqualTo("ID" + u);

        // Both insured rows share idNo, idType and ration code, so both are returned.
        // containsOnlyOnce requires result code "0" on exactly one of them, the row of U1.
        List<ApisBusiUwInsured> extent = uwInsuredMapper.queryExtentByIdNo("ID" + u, "01", "P" + u);
        assertThat(extent).hasSize(2);
        assertThat(extent.stream().map(ApisBusiUwInsured::getUwRsCode).collect(Collectors.toList())).containsOnlyOnce("0");

        // a null addInfo keeps the stored one; the count is one row per element
        ApisBusiUwInsured a = new ApisBusiUwInsured().setUwId("U1" + u).setStatus("6").setAddInfo("new");
        // b sets no addInfo, so after the batch U2 keeps "old" while U1 gets "new"; both statuses
        // change, to "6" and "10".
        ApisBusiUwInsured b = new ApisBusiUwInsured().setUwId("U2" + u).setStatus("10");
        // Two elements, two rows, so the returned count is expected to be 2.
        assertThat(uwInsuredMapper.updateBatchAddInfoAndStatus(Arrays.asList(a, b))).isEqualTo(2);
        // The ration code is null here and both rows still come back, so the statement must match
        // without that filter.
        List<ApisBusiUwInsured> after = uwInsuredMapper.queryExtentByIdNo("ID" + u, "01", null);
        assertThat(after).extracting(ApisBusiUwInsured::getAddInfo).containsExactlyInAnyOrder("new", "old");
        assertThat(after).extracting(ApisBusiUwInsured::getStatus).containsExactlyInAnyOrder("6", "10");
    }

    @Test
    void channelOrders() {
        ApisBusiChannelOrder order = new ApisBusiChannelOrder().setOrderNo("O" + u).setPolicyNo("PN" + u).setProposalNo("PR" + u);
        // insert writes the generated id back into order; the three lookups below are compared
        // against it.
        channelOrderMapper.insert(order);
        assertThat(channelOrderMapper.findOneByOrderNo("O" + u).getId()).isEqualTo(order.getId());
        assertThat(channelOrderMapper.findOneByPolicyNo("PN" + u).getId()).isEqualTo(order.getId());
        assertThat(channelOrderMapper.findOneByProposalNo("PR" + u).getId()).isEqualTo(order.getId());
        // updatePayNoById takes the whole entity, with the id as key and payNo as the new value;
        // exactly one row is expected to change.
        order.setPayNo("PAY" + u);
        assertThat(channelOrderMapper.updatePayNoById(order)).isEqualTo(1);
        assertThat(channelOrderMapper.selectById(order.getId()).getPayNo()).isEqualTo("PAY" + u);

        // The ext row points at the order only by orderId, so getOrderExtByPolicyNo has to reach
        // it through the order's policy number.
        channelOrderExtMapper.insert(new ApisBusiChannelOrderExt().setOrderId(order.getId()).setInRemark("R"));
        assertThat(channelOrderExtMapper.getOrderExtByPolicyNo("PN" + u)).extracting(ApisBusiChannelOrderExt::getInRemark).containsExactly("R");

        // An unknown user code yields null rather than an exception.
        assertThat(channelOrderMapper.selectChannelUserInfo("nobody" + u)).isNull();
    }

    @Test
    void installments() {
        // Three installments for one policy, pay counts 1 to 3, each premium 10.5; only counts 1
        // and 2 get a payTime, count 3 gets null.
        for (int n = 1; n <= 3; n++) {
            installmentOrderMapper.insert(new ApisBusiChannelInstallmentOrder().setPolicyNo("PN" + u).setPayCount(n)
                    .setCurrentPremium(new BigDecimal("10.5")).setPayTime(n < 3 ? LocalDateTime.now() : null));
        }
        // containsExactly also fixes the order, so the list must come back sorted by pay count
        // ascending.
        assertThat(installmentOrderMapper.getListByPolicyNo("PN" + u)).extracting(ApisBusiChannelInstallmentOrder::getPayCount).containsExactly(1, 2, 3);
        // Two of the three rows have a payTime, hence size 2.
        assertThat(installmentOrderMapper.getPayedOrderList("PN" + u)).hasSize(2);
        // 21 is 10.5 × 2, the paid rows only, not 31.5 for all three; isEqualByComparingTo ignores
        // the scale of the BigDecimal.
        assertThat(installmentOrderMapper.getSumPremium("PN" + u)).isEqualByComparingTo("21");
        installmentOrderMapper.deleteByPolicyNo("PN" + u);
        assertThat(installmentOrderMapper.getListByPolicyNo("PN" + u)).isEmpty();
        // With every row deleted the sum is null, not zero, as SQL SUM over no rows yields NULL.
        assertThat(installmentOrderMapper.getSumPremium("PN" + u)).isNull();
    }

    @Test
    void logs() {
        // Two logs for one policy, types "1" and "2"; deleting by policy and type "1" must leave
        // only the "2" row.
        ApisBusiReqmsgLog keep = new ApisBusiReqmsgLog().setPolicyNo("PN" + u).setLogType("2");
        reqmsgLogMapper.insert(new ApisBusiReqmsgLog().setPolicyNo("PN" + u).setLogType("1"));
        reqmsgLogMapper.insert(keep);
        reqmsgLogMapper.deleteApisBusiReqmsgLog("PN" + u, "1");
        // selectList(null) reads the whole table, and the filter keeps only this test's policy in
        // memory.
        assertThat(reqmsgLogMapper.selectList(null).stream().filter(l -> ("PN" + u).equals(l.getPolicyNo())))
                .extracting(ApisBusiReqmsgLog::getLogType).containsExactly("2");

        // A row with push status "4" and push step 5; updateNoPushOrderStatus takes no arguments
        // and is expected to set its status back to "0".
        ApisBusiGuaranteeOffLineOrderLog failed = new ApisBusiGuaranteeOffLineOrderLog().setPolicyNo("PN" + u).setPushStatus("4").setPushStep(5);
        offLineOrderLogMapper.insert(failed);
        offLineOrderLogMapper.updateNoPushOrderStatus();
        assertThat(offLineOrderLogMapper.selectById(failed.getId()).getPushStatus()).isEqualTo("0");

        ApisBusiSerialNumberLog s1 = new ApisBusiSerialNumberLog().setCacheKey("K" + u).setCacheValue(3);
        ApisBusiSerialNumberLog s2 = new ApisBusiSerialNumberLog().setCacheKey("K" + u).setCacheValue(7);
        serialNumberLogMapper.insert(s1);
        serialNumberLogMapper.insert(s2);
        // Two rows under one key with values 3 and 7; the max is 7.
        assertThat(serialNumberLogMapper.getMaxSerialNoByCacheKey("K" + u)).isEqualTo(7);
        // The value comes first and the key second.
        serialNumberLogMapper.updateCacheValueByCacheKey(9, "K" + u);
        assertThat(serialNumberLogMapper.getSerialNoByCacheKey("K" + u).getCacheValue()).isEqualTo(9);
    }

    @Test
    void taskLogs() {
        // Same push type for both rows: pending has status "0" and step 0; exhausted has status
        // "4" and step 3.
        ApisBusiTaskLog pending = new ApisBusiTaskLog().setPushType("T" + u).setPushStatus("0").setPushStep(0);
        ApisBusiTaskLog exhausted = new ApisBusiTaskLog().setPushType("T" + u).setPushStatus("4").setPushStep(3);
        taskLogMapper.insert(pending);
        taskLogMapper.insert(exhausted);
        // updateTime is set and stored only after the insert, so the exhausted row carries an
        // update time when the fail-email query runs.
        exhausted.setUpdateTime(new Date());
        taskLogMapper.updateById(exhausted);
        assertThat(taskLogMapper.getNeedPushTasks("T" + u)).extracting(ApisBusiTaskLog::getId).containsExactly(pending.getId());
        // getNeedSendFailEmail takes no push type, so rows outside this test can match; contains
        // and doesNotContain are used instead of an exact list.
        assertThat(taskLogMapper.getNeedSendFailEmail()).extracting(ApisBusiTaskLog::getId).contains(exhausted.getId()).doesNotContain(pending.getId());

        // The push type is a fixed literal, not suffixed, because the installment query takes only
        // a number, not a type.
        ApisBusiTaskLog installment = new ApisBusiTaskLog().setPushType("installmentPayRecoredToAgent").setPushStatus("4").setPushStep(1);
        taskLogMapper.insert(installment);
        // createTime is set after the insert and written back with updateById.
        installment.setCreateTime(new Date());
        taskLogMapper.updateById(installment);
        // The row has push step 1: the test requires it to be returned for argument 2 and not for
        // argument 1.
        assertThat(taskLogMapper.getNeedPushInstallmentPayRecordTasks(2)).extracting(ApisBusiTaskLog::getId).contains(installment.getId());
        assertThat(taskLogMapper.getNeedPushInstallmentPayRecordTasks(1)).extracting(ApisBusiTaskLog::getId).doesNotContain(installment.getId());
    }

    @Test
    void requestRegist() {
        // This entity is filled with plain setters, not chained ones.
        ApisBusiRequestRegist r = new ApisBusiRequestRegist();
        r.setRequestId("REQ" + u);
        r.setRegistNo("REG" + u);
        requestRegistMapper.insert(r);
        assertThat(requestRegistMapper.getRegistNoByRequestId("REQ" + u)).isEqualTo("REG" + u);
        assertThat(requestRegistMapper.getRequestIdByRegistNo("REG" + u)).isEqualTo("REQ" + u);
        // findRequestRegistByRequestId returns the request id string itself, not the entity.
        assertThat(requestRegistMapper.findRequestRegistByRequestId("REQ" + u)).isEqualTo("REQ" + u);
        assertThat(requestRegistMapper.getByRequestId("REQ" + u).getRegistNo()).isEqualTo("REG" + u);
        // The update is keyed by registNo and is expected to touch one row.
        assertThat(requestRegistMapper.updateInspectUniqueId("REG" + u, "INS")).isEqualTo(1);
        assertThat(requestRegistMapper.getByRegistNo("REG" + u).getInspectUniqueId()).isEqualTo("INS");
        // An unknown request id gives null.
        assertThat(requestRegistMapper.getByRequestId("none" + u)).isNull();
    }
}
