/*
 * Integration tests for custom mapper statements, run against a real database through a Spring
 * Boot context. Because the class is @Transactional, each test's inserts and updates are rolled
 * back when it ends. Keys carry a per-instance suffix so that this test's rows stay distinct.
 * Where a query can also return rows already in the database, the assertions use contains, filters
 * or lower bounds. Before a query filters on time, create_time or update_time is set by plain SQL
 * so the rows fall in a known window.
 */
package com.cyrezo.ralbero.apis.commons.model;

import com.cyrezo.ralbero.apis.commons.model.analysis.entity.*;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.*;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncTaskLog;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.mapper.ApisBusiAsyncTaskLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The custom statements of the analysis and async task mappers, each run once.
 */
@SpringBootTest(classes = TestApp.class)
@Transactional
class AnalysisMapperTest {

    /**
     * JUnit builds a new instance for each test by default, so every test gets its own
     * nanoTime-based suffix; prefixes such as C, MC and R then turn it into distinct keys.
     */
    private final String u = "T" + System.nanoTime();
    /**
     * Captured when the instance is built; the claims test uses one hour on either side of it as
     * its time window.
     */
    private final Date now = new Date();

    @Autowired ApisBusiCounterMapper counterMapper;
    @Autowired ApisBusiMxAddInsuredOrderMapper addInsuredOrderMapper;
    @Autowired ApisBusiMxNewOrderVoucherMapper newOrderVoucherMapper;
    @Autowired ApisBusiMxAddInsuredVoucherMapper addInsuredVoucherMapper;
    @Autowired ApisBusiMxAddSuminsuredOrderMapper addSuminsuredOrderMapper;
    @Autowired ApisBusiMxSubSuminsuredOrderMapper subSuminsuredOrderMapper;
    @Autowired ApisBusiMxSubInsuredVoucherMapper subInsuredVoucherMapper;
    @Autowired ApisBusiMxClaimMediaMapper claimMediaMapper;
    @Autowired ApisBusiMxClaimRegistMapper claimRegistMapper;
    @Autowired ApisBusiMxTransferNoticeOrderMapper transferNoticeOrderMapper;
    @Autowired ApisBusiAnalysisTaskLogMapper analysisTaskLogMapper;
    @Autowired ApisBusiAsyncTaskLogMapper asyncTaskLogMapper;
    /**
     * Used to overwrite timestamp columns after insert, so the time-window queries see known
     * values.
     */
    @Autowired JdbcTemplate jdbc;

    @Test
    void counter() {
        counterMapper.insert(new ApisBusiCounter().setContractNo("C" + u).setCountValue(41));
        assertThat(counterMapper.getByContractNo("C" + u).getCountValue()).isEqualTo(41);
        // Acts as compare-and-set: with the stored value at 41 the update matches one row, and the
        // later read shows it moved the value to 42.
        assertThat(counterMapper.updateByContractNoAndCountValue(41, "C" + u)).isEqualTo(1);
        // someone else already moved the counter on
        assertThat(counterMapper.updateByContractNoAndCountValue(41, "C" + u)).isZero();
        // 42 rather than 43 proves that only the first of the two updates took effect.
        assertThat(counterMapper.getByContractNo("C" + u).getCountValue()).isEqualTo(42);
    }

    @Test
    void insuredAndSumInsured() {
        // mc and mp are the shared contract and policy keys that tie all the inserts below
        // together for the face amount total.
        String mc = "MC" + u, mp = "MP" + u;
        addInsuredOrderMapper.insert(new ApisBusiMxAddInsuredOrder().setMxContractNo(mc).setContractNo("C" + u).setProjectCode("YKF"));
        assertThat(addInsuredOrderMapper.getContractNoListByMxContractNo(mc, "C" + u, "YKF")).hasSize(1);

        newOrderVoucherMapper.insert(new ApisBusiMxNewOrderVoucher().setMxContractNo(mc).setMxPolicyNo(mp).setPolicyNo("P" + u)
                .setProjectCode("YKF").setFaceAmount(new BigDecimal("10000")));
        assertThat(newOrderVoucherMapper.getPolicyNoByMxContractNo(mc)).hasSize(1);
        assertThat(newOrderVoucherMapper.getExistNewInsuredByOrderNoAndMxPolicyNo(mc, mp, "P" + u, "YKF")).hasSize(1);

        addInsuredVoucherMapper.insert(new ApisBusiMxAddInsuredVoucher().setMxContractNo(mc).setMxPolicyNo(mp).setPolicyNo("P2" + u)
                .setOrderNo("O" + u).setProductCode("PRD").setProjectCode("YKF").setFaceAmount(new BigDecimal("2000")));
        assertThat(addInsuredVoucherMapper.listAddInsuredVoucherByPolicyNoList(
                Collections.singletonList(new ApisBusiMxAddInsuredVoucher().setPolicyNo("P2" + u)), "YKF")).hasSize(1);
        // The three null arguments do not narrow the result, since the row is still found by order
        // number and policy key alone.
        assertThat(addInsuredVoucherMapper.getExistAddInsuredByOrderNoAndMxPolicyNo("O" + u, mp, null, null, null)).hasSize(1);
        // Returns the product code stored on the matching voucher as a single string.
        assertThat(addInsuredVoucherMapper.getMxProductCodeByOrderNo("O" + u, "YKF")).isEqualTo("PRD");

        addSuminsuredOrderMapper.insert(new ApisBusiMxAddSuminsuredOrder().setMxContractNo(mc).setMxPolicyNo(mp).setOrderNo("AO" + u)
                .setProjectCode("YKF").setEndorseFaceAmount(new BigDecimal("500")));
        assertThat(addSuminsuredOrderMapper.getTotalSumInsuredByPolicyNo(mc, mp, "YKF")).hasSize(1);
        assertThat(addSuminsuredOrderMapper.getExistAddSumInsuredByOrderNoAndMxPolicyNo("AO" + u, mp)).hasSize(1);

        ApisBusiMxSubSuminsuredOrder sub = new ApisBusiMxSubSuminsuredOrder().setMxContractNo(mc).setMxPolicyNo(mp)
                .setProjectCode("YKF").setEndorseFaceAmount(new BigDecimal("1500"));
        // insert fills in sub's id, which the update by id and the read below depend on.
        subSuminsuredOrderMapper.insert(sub);
        // 10000 + 2000 + 500 - 1500
        assertThat(subSuminsuredOrderMapper.getRemainderOfFaceAmount(mc, mp, "YKF")).isEqualByComparingTo("11000");
        sub.setStatusChgResult("1").setStatusChgComment("ok");
        // Update keyed on the ids in the list; one entity gives one changed row.
        assertThat(subSuminsuredOrderMapper.updateStatusChgByIds(Collections.singletonList(sub))).isEqualTo(1);
        assertThat(subSuminsuredOrderMapper.selectById(sub.getId()).getStatusChgComment()).isEqualTo("ok");
    }

    @Test
    void subInsuredVouchers() {
        ApisBusiMxSubInsuredVoucher done = new ApisBusiMxSubInsuredVoucher().setContractNo("C" + u).setMxPolicyNo("M1").setPolicyNo("P1").setStatusChgResult("1");
        // open starts with an empty string as its result, while done already holds 1.
        ApisBusiMxSubInsuredVoucher open = new ApisBusiMxSubInsuredVoucher().setContractNo("C" + u).setMxPolicyNo("M2").setPolicyNo("P2").setStatusChgResult("");
        subInsuredVoucherMapper.insert(done);
        subInsuredVoucherMapper.insert(open);
        // v1 and v2 have no ids, so the update can only match rows through the other fields they
        // carry.
        ApisBusiMxSubInsuredVoucher v1 = new ApisBusiMxSubInsuredVoucher().setContractNo("C" + u).setMxPolicyNo("M1").setPolicyNo("P1").setStatusChgResult("2");
        ApisBusiMxSubInsuredVoucher v2 = new ApisBusiMxSubInsuredVoucher().setContractNo("C" + u).setMxPolicyNo("M2").setPolicyNo("P2").setStatusChgResult("2");
        // only the row whose result is still empty changes
        assertThat(subInsuredVoucherMapper.updateStatusChgByPolicyNo(Arrays.asList(v1, v2), true)).isEqualTo(1);
        assertThat(subInsuredVoucherMapper.selectById(done.getId()).getStatusChgResult()).isEqualTo("1");
        assertThat(subInsuredVoucherMapper.selectById(open.getId()).getStatusChgResult()).isEqualTo("2");

        done.setStatusChgResult("3");
        // Unlike the policy-number update, the update by id overwrites a result that is already
        // set, here changing 1 to 3.
        assertThat(subInsuredVoucherMapper.updateStatusChgByIds(Collections.singletonList(done))).isEqualTo(1);
        assertThat(subInsuredVoucherMapper.selectById(done.getId()).getStatusChgResult()).isEqualTo("3");
    }

    @Test
    void claims() {
        ApisBusiMxClaimRegist regist = new ApisBusiMxClaimRegist().setMxReportNo("R" + u).setClaimApplyId("CA" + u);
        claimRegistMapper.insert(regist);
        ApisBusiMxClaimMedia m1 = new ApisBusiMxClaimMedia().setMxReportNo("R" + u).setMediaNo("7").setFileSuffix("jpg");
        // Same report, media number and suffix as m1, so the two form the repeated pair that
        // listRepeatName must return.
        ApisBusiMxClaimMedia m2 = new ApisBusiMxClaimMedia().setMxReportNo("R" + u).setMediaNo("7").setFileSuffix("jpg");
        claimMediaMapper.insert(m1);
        claimMediaMapper.insert(m2);
        // Sets create_time to the database's NOW() so both media rows and the regist fall inside
        // the window of one hour on either side of now.
        jdbc.update("UPDATE apis_busi_mx_claim_media SET create_time = NOW() WHERE mx_report_no = ?", "R" + u);
        jdbc.update("UPDATE apis_busi_mx_claim_regist SET create_time = NOW() WHERE id = ?", regist.getId());
        Date from = new Date(now.getTime() - 3600_000L), to = new Date(now.getTime() + 3600_000L);

        // Each media row comes back with the claimApplyId of the regist that shares its report
        // number; filtering on the report keeps out other rows in the window.
        assertThat(claimMediaMapper.listNeedUpload(from, to)).filteredOn(m -> ("R" + u).equals(m.getMxReportNo()))
                .extracting(ApisBusiMxClaimMedia::getClaimApplyId).containsExactly("CA" + u, "CA" + u);
        assertThat(claimMediaMapper.listRepeatName(to)).extracting(ApisBusiMxClaimMedia::getId).contains(m1.getId(), m2.getId());

        assertThat(claimRegistMapper.listDiffNotPushThirdp(from, to)).extracting(ApisBusiMxClaimRegist::getId).contains(regist.getId());
        // Once a task log with relatedId set to the regist id exists, the regist drops out of the
        // result.
        analysisTaskLogMapper.insert(new ApisBusiAnalysisTaskLog().setRelatedId(regist.getId()).setPushStatus("0"));
        assertThat(claimRegistMapper.listDiffNotPushThirdp(from, to)).extracting(ApisBusiMxClaimRegist::getId).doesNotContain(regist.getId());
    }

    @Test
    void transferNotices() {
        ApisBusiMxTransferNoticeOrder a = new ApisBusiMxTransferNoticeOrder().setOrderNo("A" + u).setPremium(new BigDecimal("100"))
                .setCheckStatus("1").setCheckTaskNo("K" + u).setUploadTimes(0);
        ApisBusiMxTransferNoticeOrder b = new ApisBusiMxTransferNoticeOrder().setOrderNo("B" + u).setPremium(new BigDecimal("50"))
                .setCheckStatus("1").setCheckTaskNo("K" + u).setUploadTimes(0);
        transferNoticeOrderMapper.insert(a);
        transferNoticeOrderMapper.insert(b);
        // A fixed past date isolates these rows in a one-day window from 00:00:00 to 23:59:59.
        jdbc.update("UPDATE apis_busi_mx_transfer_notice_order SET create_time = '2001-02-03 10:00:00' WHERE check_task_no = ?", "K" + u);
        Date from = java.sql.Timestamp.valueOf("2001-02-03 00:00:00"), to = java.sql.Timestamp.valueOf("2001-02-03 23:59:59");

        // At least 100 + 50 = 150, since other orders created that day may add to the sum.
        assertThat(transferNoticeOrderMapper.getSumPremium(from, to)).isGreaterThanOrEqualTo(new BigDecimal("150"));
        // The 0 and 1000 arguments are passed along with the window; contains is used because
        // other orders from that day may also be listed.
        assertThat(transferNoticeOrderMapper.getOrderListByPeriod(from, to, 0, 1000)).extracting(ApisBusiMxTransferNoticeOrder::getOrderNo)
                .contains("A" + u, "B" + u);
        // B failed the check; every other order of the task passed
        transferNoticeOrderMapper.updateCheckTaskStatusSuccess("K" + u, Collections.singletonList("B" + u));
        // a, which is not in the failed list, moves from 1 to 0, while b keeps 1.
        assertThat(transferNoticeOrderMapper.selectById(a.getId()).getCheckStatus()).isEqualTo("0");
        assertThat(transferNoticeOrderMapper.selectById(b.getId()).getCheckStatus()).isEqualTo("1");
    }

    @Test
    void failedTasks() {
        // Both logs have status 4; the analysis log is at step 3 and the async log at step 5.
        ApisBusiAnalysisTaskLog analysis = new ApisBusiAnalysisTaskLog().setPushType("T" + u).setPushStatus("4").setPushStep(3);
        analysisTaskLogMapper.insert(analysis);
        ApisBusiAsyncTaskLog async = new ApisBusiAsyncTaskLog().setPushType("T" + u).setPushStatus("4").setPushStep(5);
        asyncTaskLogMapper.insert(async);
        // update_time is set to NOW() so both rows count as recent for the fail-email queries.
        jdbc.update("UPDATE apis_busi_analysis_task_log SET update_time = NOW() WHERE id = ?", analysis.getId());
        jdbc.update("UPDATE apis_busi_async_task_log SET update_time = NOW() WHERE id = ?", async.getId());
        // Results are read through ApisBusiTaskLog::getId, so this query's rows are of that type.
        assertThat(analysisTaskLogMapper.getNeedSendFailEmail()).extracting(ApisBusiTaskLog::getId).contains(analysis.getId());
        assertThat(asyncTaskLogMapper.getNeedSendFailEmail()).extracting(ApisBusiTaskLog::getId).contains(async.getId());
    }
}
