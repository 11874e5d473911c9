/*
 * Covers console routes that reach past plain tables. A Redis set is shown and changed through the
 * cache pages. Sub-accounts are built from data of the sale system at sale.AgentInfo, and then
 * updated by JSON routes that log to apis_busi_app_log. The test also checks the console user list
 * and menu tree, and calls the log clean-up job directly. Each test first deletes its own it_ or
 * IT_AG rows, so it does not depend on the others.
 */
package com.cyrezo.ralbero.apis.adminapp.web;

import com.cyrezo.ralbero.apis.adminapp.scheduled.ScheduledTasks;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** Redis cache pages, sub-accounts against the sale-system stand-in, console users/menus, and the log clean-up job. */
class ConsoleJobsTest extends ConsoleTestBase {

    @Autowired
    StringRedisTemplate redis;
    @Autowired
    ScheduledTasks cleanUp;
    /**
     * Agent lookup URL of the sale system; the password check below builds the encrypt URL from it
     * by replacing "agentInfo".
     */
    @Value("${sale.AgentInfo}")
    String saleAgentInfo;

    @Test
    void redisSetCacheIsListedEditedAndDeleted() throws Exception {
        // Starts from a set holding only "old", so the member checks below see only this test's
        // data.
        redis.delete("channel:route:businesstype:it_r");
        redis.opsForSet().add("channel:route:businesstype:it_r", "old");
        get200("/cache/channelRouteBusinesstype", "textName", "channel:route:businesstype:it_r").andExpect(content().string(containsString("old")));
        // The update posts both the original key and value and the new ones; afterwards the set
        // holds only "new", so the old member is removed and the new one added.
        post200("/cache/channelRouteBusinessType/updRedisData", "key", "channel:route:businesstype:it_r", "value", "new",
                "originKey", "channel:route:businesstype:it_r", "originValue", "old").andExpect(jsonPath("$.code").value(0));
        assertThat(redis.opsForSet().members("channel:route:businesstype:it_r")).containsExactly("new");
        post200("/cache/channelRouteBusinessType/delete", "key", "channel:route:businesstype:it_r", "value", "new").andExpect(jsonPath("$.code").value(0));
        // Deleting the same member a second time answers code 1, so removing a member that is no
        // longer in the set is reported as a failure.
        post200("/cache/channelRouteBusinessType/delete", "key", "channel:route:businesstype:it_r", "value", "new").andExpect(jsonPath("$.code").value(1));
    }

    @Test
    void subAccountsUseTheSaleSystem() throws Exception {
        jdbc.update("delete from apis_channel_user where channel_code = 'IT_AG'");
        jdbc.update("delete from apis_channel_product where user_code like 'IT_AG%'");
        // The lookup by the fragment "itbd" is expected to find three BD entries, the first being
        // itbd1.
        get200("/subAccount/bdInfo/page", "bdCode", "itbd").andExpect(jsonPath("$.count").value(3)).andExpect(jsonPath("$.data[0].bdCode").value("itbd1"));
        String form = get200("/subAccount/toAdd", "agentCode", "IT_AG").andExpect(content().string(containsString("value=\"agent IT_AG\"")))
                .andExpect(content().string(containsString("name=\"jfeeFlag\" value=\"否\""))).andReturn().getResponse().getContentAsString();
        // the rendered form, posted as the browser sends it, with the count, user name and sync flag filled in
        List<String> fields = new ArrayList<>();
        // Captures the name and value of each input written with name before value; inputs written
        // any other way are not posted back.
        Matcher input = Pattern.compile("<input name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(form);
        while (input.find()) {
            String name = input.group(1);
            // count becomes 2, userName becomes "sub" and syncAgentInfo becomes "on", as a ticked
            // checkbox sends it; every other field goes back with its rendered value. With count 2
            // the add creates IT_AG_01 and IT_AG_02.
            fields.addAll(List.of(name, name.equals("count") ? "2" : name.equals("userName") ? "sub" : name.equals("syncAgentInfo") ? "on" : input.group(2)));
        }
        post200("/subAccount/doAdd", fields.toArray(new String[0])).andExpect(jsonPath("$.msg").value("添加成功"));
        assertThat(jdbc.queryForList("select user_code from apis_channel_user where channel_code = 'IT_AG' order by user_code", String.class))
                .containsExactly("IT_AG_01", "IT_AG_02");
        // the password is the sale system's digest of the generated one; products came from the sale system
        String[] pw = jdbc.queryForObject("select concat(pwd, ' ', encrypt_pwd) from apis_channel_user where user_code = 'IT_AG_01'", String.class).split(" ");
        // A URL ending in ".../agentInfo" becomes ".../encrypt?password=" followed by encrypt_pwd,
        // and the sale system's answer must equal the stored pwd.
        assertThat(new RestTemplate().getForObject(saleAgentInfo.replace("agentInfo", "encrypt?password=") + pw[1], String.class)).isEqualTo(pw[0]);
        assertThat(jdbc.queryForObject("select count(*) from apis_channel_product where user_code = 'IT_AG_01' and deleted = 0", Integer.class)).isEqualTo(4);
        get200("/subAccount/detail", "userCode", "IT_AG_01").andExpect(content().string(containsString("IT_AG_01")));

        // machine routes (HTTP Basic as the seeded console user, no CSRF) log their request and answer in rows of apis_busi_app_log
        String sync = "{\"head\":{},\"body\":{\"agentCode\":\"IT_AG\",\"syncProductInfoList\":[{\"productCode\":\"IT_AG-P1\",\"planCode\":\"IT_AG-P1-1\",\"operatorType\":\"D\"}]}}";
        // Sends one plan with operatorType D; only the presence of head.appCode is checked, not
        // its value.
        mvc.perform(post("/subAccount/interface/synchronousProduct").with(httpBasic("admin", "admin123")).contentType(MediaType.APPLICATION_JSON).content(sync))
                .andExpect(jsonPath("$.head.appCode").exists());
        String update = "{\"head\":{},\"body\":{\"agentCode\":\"IT_AG\",\"agentName\":\"renamed agent\",\"branchCode\":\"3100\",\"jfeeFlag\":\"1\",\"bdInfo\":{\"bdCode\":\"bd9\",\"bdName\":\"n9\"}}}";
        mvc.perform(post("/subAccount/interface/updateChannelData").with(httpBasic("admin", "admin123")).contentType(MediaType.APPLICATION_JSON).content(update))
                .andExpect(jsonPath("$.head.appCode").value("0000"));
        // The new agent name reaches IT_AG_02 as well, not only the first sub-account.
        assertThat(jdbc.queryForObject("select channel_name from apis_channel_user where user_code = 'IT_AG_02'", String.class)).isEqualTo("renamed agent");
        // Log rows of this route are found by the proc_code prefix "api-updateChannelData:".
        assertThat(jdbc.queryForObject("select count(*) from apis_busi_app_log where proc_code like 'api-updateChannelData:%'", Integer.class)).isPositive();
    }

    @Test
    void consoleUsersComeFromSsoAndMenusFormATree() throws Exception {
        jdbc.update("delete from apis_user where user_code = 'it_sso'");
        post200("/rolePerm/saveUser", "userCode", "it_sso").andExpect(jsonPath("$.code").value(1));
        post200("/rolePerm/saveUser", "userCode", "it_sso").andExpect(jsonPath("$.code").value(0));
        // An unknown user code is refused with a message and nothing is added.
        post200("/rolePerm/saveUser", "userCode", "none_such").andExpect(jsonPath("$.msg").value("新增失败！用户编码不存在"));
        get200("/rolePerm/userManagePage", "userCode", "it_sso").andExpect(jsonPath("$.data[0].userCode").value("it_sso"));

        jdbc.update("delete from apis_permissions_menu where name like 'it_menu%'");
        post200("/menu/doAddOrEdit", "name", "it_menu_top", "url", "/x").andExpect(jsonPath("$.code").value(0));
        Long top = idOf("apis_permissions_menu", "name", "it_menu_top");
        // Called with parentId, the add/edit page writes that id into the form, so the next post
        // adds a child under it.
        get200("/menu/addOrEditPage", "parentId", top.toString()).andExpect(content().string(containsString("value=\"" + top + "\"")));
        post200("/menu/doAddOrEdit", "name", "it_menu_child", "parentId", top.toString()).andExpect(jsonPath("$.code").value(0));
        get200("/menu/loadMenu").andExpect(content().string(containsString("it_menu_child")));
    }

    @Test
    void cleanUpMovesOldAppLogsToTheCopyTable() throws Exception {
        jdbc.update("delete from apis_busi_app_log where proc_code = 'it_clean'");
        jdbc.update("delete from apis_busi_app_log_copy where proc_code = 'it_clean'");
        // One row is 40 days old and one is current, so the job has to choose rows by their age.
        jdbc.update("insert into apis_busi_app_log (id, proc_code, log_content, create_time, log_time, deleted) values (9100000001, 'it_clean', 'old', now() - interval 40 day, now() - interval 40 day, 0), (9100000002, 'it_clean', 'new', now(), now(), 0)");
        // A 60-day-old row already in the copy table; only "old 40" is expected there afterwards,
        // so the job also drops copy rows of that age.
        jdbc.update("insert into apis_busi_app_log_copy (id, proc_code, log_content, log_time, deleted) values (9100000003, 'it_clean', 'ancient', now() - interval 60 day, 0)");
        // Running the scheduled method directly means the test does not wait for its schedule.
        cleanUp.reportCurrentTime();
        assertThat(jdbc.queryForList("select log_content from apis_busi_app_log where proc_code = 'it_clean'", String.class)).containsExactly("new");
        // datediff shows that the moved row keeps its own log_time of 40 days ago, not the time of
        // the move.
        assertThat(jdbc.queryForList("select concat(log_content, ' ', datediff(now(), log_time)) from apis_busi_app_log_copy where proc_code = 'it_clean'", String.class))
                .containsExactly("old 40");
        // "old" now exists only in the copy table, so the history report page reads from that
        // table.
        get200("/log/historyReport/page", "procCode", "it_clean").andExpect(jsonPath("$.data[0].logContent").value("old"));
    }
}
