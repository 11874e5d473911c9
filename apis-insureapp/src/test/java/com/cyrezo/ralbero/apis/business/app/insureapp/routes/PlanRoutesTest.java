/*
 * Checks two plan routes against data put in place by seedPlan. The authorization test builds its
 * own account and channel, links two product rows to that channel and expects only one plan back.
 * The detail test asks for the GOODS plan and compares its base data, first benefit and first
 * premium row with the seeded values.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.routes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * Plans: /insure/authorizePlanQuery (the account channel's plans of the international medical risks only),
 * /insure/planDetailQuery (a plan's base data and benefits).
 */
class PlanRoutesTest extends RoutesTestBase {

    @Test
    void authorizePlanQueryListsTheChannelsPlansOfTheAllowedRisks() {
        // seedPlan runs first so that the GOODS plan exists with the name the assertions expect.
        seedPlan();
        String user = newNo("AP");
        String channel = newNo("CH");
        // A new user and channel for each run keep product rows from other tests out of the
        // listing.
        jdbc.update("insert into apis_channel_user(user_code, user_name, channel_code, deleted, valid_status) values (?, ?, ?, 0, '1')",
                user, user, channel);
        // Both rows point at the same channel; only the GOODS row under product P070002 may come
        // back, and the PLAN row under P999999 must be filtered out, which is why the size check
        // below expects 1.
        String product = "insert into apis_channel_product(channel_code, product_code, plan_code, deleted) values (?, ?, ?, 0)";
        jdbc.update(product, channel, "P070002", GOODS);
        jdbc.update(product, channel, "P999999", PLAN);
        // The user code in the standard header is swapped for the new account, so the route
        // resolves the new channel rather than the shared one.
        JSONObject reply = call("/insure/authorizePlanQuery", header("authorizePlanQuery").replace(USER, user), "authorizePlanQueryRequest",
                "{\"requestBody\":{\"typeOfPlan\":\"All\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONArray plans = reply.getJSONObject("result").getJSONObject("authorizePlanQueryResponse")
                .getJSONObject("responseBody").getJSONArray("authorizedPlanList");
        assertEquals(1, plans.size(), plans.toJSONString());
        assertEquals(GOODS, plans.getJSONObject(0).getString("planCode"));
        assertEquals("路由测试商品", plans.getJSONObject(0).getString("planNameZhs"));
    }

    @Test
    void planDetailQueryDescribesThePlanAndItsBenefits() {
        seedPlan();
        JSONObject reply = call("/insure/planDetailQuery", header("planDetailQuery"), "planDetailQueryRequest",
                "{\"requestBody\":{\"planCode\":\"" + GOODS + "\"}}");
        assertTrue(reply.getBooleanValue("success"), reply.toJSONString());
        JSONObject body = reply.getJSONObject("result").getJSONObject("planDetailQueryResponse").getJSONObject("responseBody");
        JSONObject basics = body.getJSONObject("planBasicInformation");
        assertEquals("路由测试商品", basics.getString("planNameZhs"));
        // The ages, benefit code, sum insured and premium all come from the rows seedPlan writes
        // for GOODS.
        assertEquals(18, basics.getIntValue("minAge"));
        assertEquals(80, basics.getIntValue("maxAge"));
        JSONObject benefit = body.getJSONArray("benefitList").getJSONObject(0);
        assertEquals("K01", benefit.getString("benefitCode"));
        assertEquals(100000, benefit.getIntValue("sumInsured"));
        JSONObject premium = body.getJSONArray("premiumList").getJSONObject(0);
        assertEquals("成人", premium.getString("insuredTypeName"));
        assertEquals(100, premium.getIntValue("basicPrem"));
    }
}
