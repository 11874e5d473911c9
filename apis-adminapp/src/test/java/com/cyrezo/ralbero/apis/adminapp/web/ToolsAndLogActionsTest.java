/*
 * Integration tests that drive the admin console's tools, log and role endpoints through MockMvc,
 * then check the JSON or HTML they return and the database, Redis or HTTP effects they leave. Each
 * test first seeds its own rows with fixed ids through reinsert or plain deletes, so a rerun
 * starts from the same state. The jdbc, mvc, USER, get200, post200 and idOf members come from
 * ConsoleTestBase. The quote test swaps the console's RestTemplate onto a mock server and restores
 * it in a finally block so later tests keep the real transport.
 */
package com.cyrezo.ralbero.apis.adminapp.web;

import cn.hutool.poi.excel.ExcelUtil;
import cn.hutool.poi.excel.ExcelWriter;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.client.match.MockRestRequestMatchers;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.client.RestTemplate;

import java.io.ByteArrayOutputStream;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/** Ration products, renewal upload, log re-push / quote re-post, roles, the debug and SQL consoles, dictionary lists of the forms. */
class ToolsAndLogActionsTest extends ConsoleTestBase {

    /**
     * Lets the debug console test clear a key beforehand and read back what the SET command
     * stored.
     */
    @Autowired
    StringRedisTemplate redis;
    /**
     * The console's own RestTemplate bean. Binding a MockRestServiceServer to it replaces its
     * request factory, which is why the quote test saves the factory and puts it back.
     */
    @Autowired
    RestTemplate restTemplate;
    /**
     * The mock server only matches requests sent to exactly this configured URL.
     */
    @Value("${insure.QuotePrice}")
    String quotePriceUrl;

    /**
     * Used for requests sent straight through mvc.perform, such as the multipart upload and the
     * JSON role posts: it adds a CSRF token and a user holding the "admin" authority.
     */
    private MockHttpServletRequestBuilder signedIn(MockHttpServletRequestBuilder b) {
        return b.with(csrf()).with(user(USER).authorities(() -> "admin"));
    }

    /**
     * Deleting by id first makes seeding repeatable. The id is placed ahead of the values, and one
     * placeholder is added per value. For example, reinsert("t", 5, "a, b", "x", "y") runs "insert
     * into t (id, deleted, a, b) values (?, 0, ?, ?)" with 5, "x", "y".
     */
    private void reinsert(String table, long id, String columns, Object... values) {
        jdbc.update("delete from " + table + " where id = ?", id);
        jdbc.update("insert into " + table + " (id, deleted, " + columns + ") values (?, 0" + ", ?".repeat(values.length) + ")",
                org.apache.commons.lang3.ArrayUtils.insert(0, values, id));
    }

    @Test
    void rationShowsLabelsKindsAndPremiumFactors() throws Exception {
        // The kind and premium-factor rows point at the ration through ration_id. The insured-type
        // row supplies the name that the factor page joins in.
        reinsert("apis_pfp_ration_main", 9100000301L, "ration_code, ration_name, class_code, appli_relation", "it_ration", "n", "07", "01,02");
        reinsert("apis_pfp_ration_kind", 9100000302L, "ration_id, kind_code", 9100000301L, "it_kind");
        reinsert("apis_pfp_ration_clause_kind_factory", 9100000303L, "ration_id, gd_insured_type, gd_premium_config", 9100000301L, "it_ity", "2");
        reinsert("apis_pfs_insured_type", 9100000304L, "insured_type, insured_name", "it_ity", "adult");
        get200("/product/ration/page", "page", "1", "limit", "10", "rationCode", "it_ration").andExpect(jsonPath("$.count").value(1));
        // The base-info page shows the class code and the comma-separated relation codes as
        // labels, so "01,02" must come out as the joined label text.
        get200("/product/ration/toBaseInfo", "id", "9100000301").andExpect(content().string(containsString("意外险")))
                .andExpect(content().string(containsString("本人,配偶")));
        get200("/product/ration/itemKindPage", "page", "1", "limit", "10", "id", "9100000301").andExpect(jsonPath("$.data[0].kindCode").value("it_kind"));
        // The insured type is shown as code-(name) taken from apis_pfs_insured_type, and premium
        // config "2" is shown as its label rather than as the raw value.
        get200("/product/ration/baoFeiPeiZhiPage", "page", "1", "limit", "10", "id", "9100000301")
                .andExpect(jsonPath("$.data[0].gdInsuredType").value("it_ity-(adult)")).andExpect(jsonPath("$.data[0].gdPremiumConfig").value("按天计算"));
    }

    /**
     * Builds a two-row xlsx in memory: a header row and one goods row whose third cell is the
     * renewal flag. The last cell, "i2", is the value the upload test later finds in
     * inSeciInsuSelUpgGosCods.
     */
    private byte[] renewalXlsx(String renewalFlag) {
        ExcelWriter w = ExcelUtil.getWriter(true);
        w.write(List.of(List.of("名称", "代码", "续保", "告知", "a", "b", "c", "d"),
                List.of("it goods", "it_rnw1", renewalFlag, "0", "o1", "i1", "o2", "i2")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        w.flush(out, true);
        w.close();
        return out.toByteArray();
    }

    @Test
    void renewalUploadInsertsThenUpdatesByGoodsCode() throws Exception {
        // The first upload must insert, so any row left by an earlier run for this goods code is
        // removed.
        jdbc.update("delete from apis_busi_renewal where goodsCode = 'it_rnw1'");
        // The flag "1" is uploaded and then "0". The second upload must update the row keyed by
        // goods code rather than add another one.
        for (String flag : new String[]{"1", "0"}) {
            mvc.perform(signedIn(multipart("/renewal/busiRenewal/uploadData").file(new MockMultipartFile("file", "r.xlsx", null, renewalXlsx(flag)))))
                    .andExpect(jsonPath("$.code").value(0));
        }
        // A single row of "0" + "i2" + USER + USER shows one row remains, the later flag won, and
        // both creator and modifier are the signed-in user.
        assertThat(jdbc.queryForList("select concat(renewalFlag, inSeciInsuSelUpgGosCods, creator, modifier) from apis_busi_renewal where goodsCode = 'it_rnw1'", String.class))
                .containsExactly("0i2" + USER + USER);
        get200("/renewal/busiRenewal/page", "page", "1", "limit", "10", "goodsCode", "it_rnw1").andExpect(jsonPath("$.data[0].goodsCname").value("it goods"));
    }

    @Test
    void pushLogSearchWithoutTimesGivesEmptyPage() throws Exception {
        // With no start or end time given, the search returns an empty page.
        get200("/log/push/page", "page", "1", "limit", "10", "pushType", "1").andExpect(jsonPath("$.count").value(0));
    }

    @Test
    void bulkRouterDeleteRemovesTheirRules() throws Exception {
        // A rule row points at the router through router_id. The bulk delete, which receives the
        // router id in the "test2" parameter, must remove that rule as well.
        reinsert("apis_channel_interface_router", 9100000701L, "interface_url", "it_bulk");
        reinsert("apis_channel_interface_router_rule", 9100000702L, "router_id, field_name", 9100000701L, "it_bulk");
        post200("/router/deleteAll", "test2", "9100000701").andExpect(jsonPath("$.code").value(0));
        assertThat(jdbc.queryForObject("select count(*) from apis_channel_interface_router_rule where id = 9100000702", Integer.class)).isZero();
    }

    @Test
    void pushLogsAreQueuedAgain() throws Exception {
        // All four logs start at status "2". Both analysis logs start at step 4, and they differ
        // only in push type ("claimRegistToThirdp" and "other").
        reinsert("apis_busi_task_log", 9100000401L, "push_status", "2");
        reinsert("apis_busi_analysis_task_log", 9100000402L, "push_type, push_status, push_step", "claimRegistToThirdp", "2", 4);
        reinsert("apis_busi_analysis_task_log", 9100000403L, "push_type, push_status, push_step", "other", "2", 4);
        reinsert("apis_busi_async_task_log", 9100000404L, "push_status", "2");
        // The general log, both analysis logs and the async log are re-pushed through their own
        // endpoints. Log 403 also goes through the end-case endpoint.
        post200("/log/push/toPush", "id", "9100000401").andExpect(jsonPath("$.code").value(0));
        post200("/log/push/toPush-mx", "id", "9100000402");
        post200("/log/push/toPush-mx", "id", "9100000403");
        post200("/log/push/toPush-mxEndCase", "id", "9100000403");
        post200("/log/push/toPush-async", "id", "9100000404");
        // Each string joins status, step (blank for the tables without one) and remark, ordered by
        // id. The analysis row typed claimRegistToThirdp must come out differently from the
        // "other" row.
        assertThat(jdbc.queryForList("select concat(push_status, ifnull(push_step, ''), ifnull(remark, '')) from ("
                + "select id, push_status, null push_step, remark from apis_busi_task_log where id = 9100000401 union all "
                + "select id, push_status, push_step, remark from apis_busi_analysis_task_log where id in (9100000402, 9100000403) union all "
                + "select id, push_status, null, remark from apis_busi_async_task_log where id = 9100000404) t order by id", String.class))
                .containsExactly("3", "00", "343", "3");
    }

    @Test
    void asyncOrderIsPostedAgainToTheQuoteService() throws Exception {
        // The nanoTime suffix gives each run a distinct business key and policy number to match
        // against.
        String key = "it_mq_" + System.nanoTime();
        // The log starts at status "1" with old content. A successful re-post must move it to
        // status "2" and store the response.
        reinsert("apis_busi_async_order_mq_log", 9100000501L, "status, request_content", "1", "old");
        // the quote service is insureapp's route: it answers here through a mock on the console's RestTemplate
        ClientHttpRequestFactory factory = restTemplate.getRequestFactory();
        MockRestServiceServer insureApp = MockRestServiceServer.bindTo(restTemplate).build();
        // The first expected call must carry the business key and a start date rewritten from
        // "2024-01-02 03:04:05" to "20240102030405".
        insureApp.expect(requestTo(quotePriceUrl)).andExpect(MockRestRequestMatchers.jsonPath("$.header.businessKey").value(key))
                // dates go out as the quote service (insureapp, spring.jackson.date-format) reads them
                .andExpect(MockRestRequestMatchers.jsonPath("$.quotePriceServiceRequest.requestBody.quotePrice.main.startDate").value("20240102030405"))
                .andRespond(withSuccess("{\"success\":true,\"result\":{\"policyNo\":\"P" + key + "\"}}", MediaType.APPLICATION_JSON));
        // The mock server answers expectations in order, so the second post receives this refusal.
        insureApp.expect(requestTo(quotePriceUrl)).andRespond(withSuccess("{\"success\":false,\"message\":\"缺少业务主键\"}", MediaType.APPLICATION_JSON));
        try {
            post200("/log/AsyncOrderMq/doQuotePrice", "id", "9100000501", "request", "{\"header\":{\"businessKey\":\"" + key + "\"},"
                    + "\"quotePriceServiceRequest\":{\"requestBody\":{\"quotePrice\":{\"main\":{\"startDate\":\"2024-01-02 03:04:05\"}}}}}")
                    .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.msg").value("重新请求成功"));
            // After the success, the stored response is only the result object, the policyNo JSON,
            // and not the whole reply.
            assertThat(jdbc.queryForObject("select concat(status, ' ', response_content) from apis_busi_async_order_mq_log where id = 9100000501", String.class))
                    .isEqualTo("2 {\"policyNo\":\"P" + key + "\"}");
            // the quote service's refusal is shown and the log stays as it was
            post200("/log/AsyncOrderMq/doQuotePrice", "id", "9100000501", "request", "{\"header\":{}}")
                    .andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.msg").value("缺少业务主键"));
            // Fails unless both expected quote requests were actually sent.
            insureApp.verify();
        } finally {
            // Restores the real transport even when an assertion above fails.
            restTemplate.setRequestFactory(factory);
        }
    }

    @Test
    void rolesAreSavedWithTheirMenusAndGivenToUsers() throws Exception {
        // Removes the role's menu links, the role itself and the user's role links, so the first
        // save creates a new role.
        jdbc.update("delete from apis_role_prems_links where role_id in (select id from apis_role where name = 'it_role')");
        jdbc.update("delete from apis_role where name = 'it_role'");
        jdbc.update("delete from apis_user_role_links where user_id = 'it_role_user'");
        String body = "{\"name\":\"it_role\",\"validFlag\":\"1\",\"tree\":[\"11\",\"12\"]}";
        // This endpoint returns code 1 for a saved role and code 0 for the rejected duplicate name
        // on the second save.
        mvc.perform(signedIn(post("/rolePerm/saveRole")).contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(jsonPath("$.code").value(1));
        Long role = idOf("apis_role", "name", "it_role");
        // Each id in the JSON "tree" array becomes one perm link of the new role.
        assertThat(jdbc.queryForList("select perm_id from apis_role_prems_links where role_id = ? order by perm_id", String.class, role)).containsExactly("11", "12");
        mvc.perform(signedIn(post("/rolePerm/saveRole")).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.msg").value("编辑角色失败！角色名:it_role已存在！"));

        post200("/rolePerm/setupRole", "userId", "it_role_user", "roleId", "7").andExpect(jsonPath("$.code").value(0));
        // Giving the new role with oldRoleId 7 must replace the role-7 link, so only the new role
        // remains.
        post200("/rolePerm/setupRole", "userId", "it_role_user", "roleId", role.toString(), "oldRoleId", "7").andExpect(jsonPath("$.code").value(0));
        assertThat(jdbc.queryForList("select role_id from apis_user_role_links where user_id = 'it_role_user'", String.class)).containsExactly(role.toString());
    }

    @Test
    void debugAndSqlConsolesRunCommands() throws Exception {
        // Deleting first proves that the value read afterwards was written by the debug endpoint.
        redis.delete("it_dbg");
        // "str" is the Redis command name, and each repeated "args" value becomes one of its
        // arguments.
        get200("/debug/redis", "str", "SET", "args", "it_dbg", "args", "v1");
        assertThat(redis.opsForValue().get("it_dbg")).isEqualTo("v1");
        get200("/debug/redis/slowlog").andExpect(jsonPath("$.info").isNotEmpty()).andExpect(jsonPath("$.slowlog").isArray());
        // The result comes back keyed by column alias.
        get200("/debug/sql", "sql", "select 'it' as k").andExpect(jsonPath("$.k").value("it"));
        // A successful query gives status "1", the column names in headArray and the rows in
        // bodyArray. The trailing semicolon is accepted.
        post200("/test/interface/sqlQuery", "sqlValue", "select user_code, valid_flag from apis_user_user where user_code = 'admin';")
                .andExpect(jsonPath("$.status").value("1")).andExpect(jsonPath("$.headArray[0].columnName").value("user_code"))
                .andExpect(jsonPath("$.bodyArray[0][0]").value("admin"));
        // Datetime cells are rendered as "yyyy-MM-dd HH:mm:ss" text.
        post200("/test/interface/sqlQuery", "sqlValue", "select cast('2024-01-02 03:04:05' as datetime) as t;").andExpect(jsonPath("$.bodyArray[0][0]").value("2024-01-02 03:04:05"));
        // A failing statement still answers HTTP 200 through post200 and reports status "0".
        post200("/test/interface/sqlQuery", "sqlValue", "select nothing from no_such_table;").andExpect(jsonPath("$.status").value("0"));
    }

    @Test
    void debugAndSqlConsolesAreForAdminsOnly() throws Exception {
        // a CAS user without the admin type (authority "tourist" or menu codes) is refused
        mvc.perform(get("/debug/sql").param("sql", "select 1").with(user("it_tourist").authorities(() -> "tourist"))).andExpect(status().isForbidden());
        mvc.perform(get("/debug/redis").param("str", "PING").param("args", "").with(user("it_tourist").authorities(() -> "tourist"))).andExpect(status().isForbidden());
        // The CSRF token is included so that the 403 comes from the missing admin authority and
        // not from a missing token.
        mvc.perform(post("/test/interface/sqlQuery").param("sqlValue", "select 1;").with(csrf()).with(user("it_tourist").authorities(() -> "tourist"))).andExpect(status().isForbidden());
    }

    @Test
    void sqlConsoleRunsQueryWithoutSemicolonAndShowsNullNumberBlank() throws Exception {
        // Null numeric cells are shown as an empty string.
        post200("/test/interface/sqlQuery", "sqlValue", "select 'it' as k, cast(null as signed) as n")
                .andExpect(jsonPath("$.status").value("1")).andExpect(jsonPath("$.bodyArray[0][0]").value("it")).andExpect(jsonPath("$.bodyArray[0][1]").value(""));
    }

    @Test
    void codeAndConfigFormsOfferDictionaryAndProductLists() throws Exception {
        // The dictionary entries differ only by dict_type. The code form lists only type "2" and
        // the configs form lists type "1" together with the riskType channel codes.
        reinsert("apis_system_data_dict", 9100000601L, "dict_code, dict_name, dict_type", "it_dict1", "dict one", "1");
        reinsert("apis_system_data_dict", 9100000602L, "dict_code, dict_name, dict_type", "it_dict2", "dict two", "2");
        reinsert("apis_channel_code", 9100000603L, "code, value, value_desc", "riskType", "it_risk", "risk one");
        get200("/channel/code/add").andExpect(content().string(containsString("<option value=\"it_dict2\">dict two</option>")))
                .andExpect(content().string(org.hamcrest.Matchers.not(containsString("it_dict1"))));
        get200("/channel/configs/add").andExpect(content().string(containsString("<option value=\"it_dict1\">dict one</option>")))
                .andExpect(content().string(containsString("<option value=\"it_risk\">risk one</option>")));
    }
}
