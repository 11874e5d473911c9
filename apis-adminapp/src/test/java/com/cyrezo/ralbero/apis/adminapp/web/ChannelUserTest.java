/*
 * Takes one channel user, it_cu1, through the console routes in order: add, check the history and
 * stored columns, wait for its Redis copy, refuse duplicate codes, list, fetch a key, edit, count
 * and download, then delete. Each step relies on the rows left by the one before, so the order
 * inside channelUserLifecycle matters. clean() removes every it_cu row and history row first, so
 * the history counts start at zero.
 */
package com.cyrezo.ralbero.apis.adminapp.web;

import com.cyrezo.ralbero.apis.adminapp.utils.DesEncodeUtil;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** Channel users: add (with history row, typed date, cache entry), the duplicate user-code rule, page (ids as strings), edit, key, xlsx download, delete. */
class ChannelUserTest extends ConsoleTestBase {

    @Autowired
    StringRedisTemplate redis;

    @BeforeEach
    void clean() {
        jdbc.update("delete from apis_channel_user where user_code like 'it_cu%'");
        jdbc.update("delete from apis_channel_user_hist where user_code like 'it_cu%'");
    }

    /**
     * Counts history rows of it_cu1 for one action code; the test expects one A after the add, one
     * C after the edit and one D after the delete.
     */
    private int hist(String action) {
        return jdbc.queryForObject("select count(*) from apis_channel_user_hist where user_code = 'it_cu1' and hist_action_code = ?", Integer.class, action);
    }

    @Test
    void channelUserLifecycle() throws Exception {
        // Removing the key first means the wait loop below ends only once the loader has written
        // this run's entry.
        redis.delete("channel:user:it_cu1");
        post200("/channel/user/doAddOrEdit", "userCode", "it_cu1", "userName", "first", "channelCode", "it_cuch", "effectiveDate", "2024-05-06 07:08:09")
                .andExpect(jsonPath("$.code").value(0));
        Long id = idOf("apis_channel_user", "user_code", "it_cu1");
        assertThat(hist("A")).isEqualTo(1);
        // jfee_step_flag is never posted, so the 2 here is set by the add route itself; the
        // effective date comes back exactly as it was posted.
        assertThat(jdbc.queryForObject("select concat(jfee_step_flag, ' ', effective_date) from apis_channel_user where id = ?", String.class, id))
                .isEqualTo("2 2024-05-06 07:08:09");
        // the cache loader puts the new user where the apps read it
        for (int i = 0; i < 150 && !redis.hasKey("channel:user:it_cu1"); i++) {
            // Polls up to 150 times at 100 ms, about 15 seconds; if the key never appears, the
            // hash read below returns null and the assertion fails.
            Thread.sleep(100);
        }
        assertThat(redis.opsForHash().get("channel:user:it_cu1", "user_name")).isEqualTo("first");

        // a second user with the same code is refused, also on edit of another row
        post200("/channel/user/doAddOrEdit", "userCode", "it_cu1", "userName", "twin").andExpect(jsonPath("$.code").value(1))
                .andExpect(jsonPath("$.msg").value("已存在相同的用户编码"));
        post200("/channel/user/doAddOrEdit", "userCode", "it_cu2", "userName", "other");
        // Moving row it_cu2 onto code it_cu1 is refused, while the later edit of it_cu1's own row
        // keeps the same code and succeeds, so the duplicate check skips only the row being
        // edited.
        post200("/channel/user/doAddOrEdit", "id", String.valueOf(idOf("apis_channel_user", "user_code", "it_cu2")), "userCode", "it_cu1")
                .andExpect(jsonPath("$.code").value(1));

        // The id is matched as a quoted string in the raw JSON, so the page writes ids as text,
        // not numbers.
        get200("/channel/user/page", "userCode", "it_cu1").andExpect(jsonPath("$.count").value(1)).andExpect(jsonPath("$.data[0].userName").value("first"))
                .andExpect(content().string(containsString("\"id\":\"" + id + "\"")));
        // getPublicKey answers with the encrypted form of secretKey; decrypting it here with the
        // same DesEncodeUtil key setting must give back "it_key".
        assertThat(DesEncodeUtil.getDesString(get200("/channel/user/getPublicKey", "secretKey", "it_key").andReturn().getResponse().getContentAsString())).isEqualTo("it_key");
        get200("/channel/user/edit", "id", id.toString()).andExpect(content().string(containsString("value=\"it_cu1\"")));

        post200("/channel/user/doAddOrEdit", "id", id.toString(), "userCode", "it_cu1", "userName", "renamed").andExpect(jsonPath("$.code").value(0));
        assertThat(jdbc.queryForObject("select user_name from apis_channel_user where id = ?", String.class, id)).isEqualTo("renamed");
        // modifier holds the name of the signed-in user that ConsoleTestBase attaches to every
        // request.
        assertThat(jdbc.queryForObject("select modifier from apis_channel_user where id = ?", String.class, id)).isEqualTo(USER);

        assertThat(hist("C")).isEqualTo(1);
        // countUser answers 1 when there are users to download
        get200("/channel/user/countUser", "userCode", "it_cu1").andExpect(jsonPath("$.code").value(1));
        // A 200 answer with the Excel content type is the only check; the file contents are not
        // read.
        get200("/channel/user/downLoad", "userCode", "it_cu1").andExpect(content().contentType("application/vnd.ms-excel;charset=utf-8"));

        post200("/channel/user/delete", "id", id.toString()).andExpect(jsonPath("$.code").value(0));
        assertThat(hist("D")).isEqualTo(1);
        // Only rows with deleted = 0 are counted, so the check passes whether the row is removed
        // or only marked deleted.
        assertThat(jdbc.queryForObject("select count(*) from apis_channel_user where user_code = 'it_cu1' and deleted = 0", Integer.class)).isZero();
    }
}
