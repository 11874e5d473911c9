/*
 * Runs the same add, list, edit-page, edit and delete steps against fourteen CRUD route families,
 * one parameterized case per CSV row. Each case works on a single row keyed by it_crud in its own
 * table and clears that row first. The add route, page route and edit route are all built from the
 * base path, and a '-' in the delete column skips the delete step. ediActionSearchFilters checks
 * that the EDI action page filters by name.
 */
package com.cyrezo.ralbero.apis.adminapp.web;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * The plain CRUD families (codes/configs, products/APIs/routes, warn rules, EDI, cache table, data dictionary,
 * insured types): the form adds a row, the page route lists it, the edit page shows it, the form changes it and
 * delete removes it.
 * Columns: base | add route | edit page | delete route ('-' = none) | table | key column | field=value pairs of the form
 */
class CrudPagesTest extends ConsoleTestBase {

    /**
     * Each case is labeled with its base path.
     */
    @ParameterizedTest(name = "{0}")
    @CsvSource(delimiter = '|', value = {
            "channel/code|doAddOrEdit|edit|delete|apis_channel_code|code|userCode=it_u;code=it_crud;channelValue=1;value=2",
            "channel/configs|doAddOrEdit|edit|delete|apis_channel_configs|config_code|userCode=it_u;configCode=it_crud;configValue=1",
            "channel/api|doAddOrEdit|edit|delete|apis_channel_api|api_code|userCode=it_u;apiCode=it_crud",
            "channel/company|doAddOrEdit|edit|delete|apis_channel_company|com_code|userCode=it_u;channelCode=it_c;comCode=it_crud",
            "channel/product|doAdd|edit|delete|apis_channel_product|product_code|userCode=it_u;channelCode=it_c;productCode=it_crud;planCode=it_p",
            "channel/warn|doAddOrEdit|edit|delete|apis_busi_warn_rule|rule_code|ruleName=it_rule;ruleCode=it_crud;userCodeList=it_u",
            "edi/action|doAddOrEdit|edit|delete|apis_edi_action|name|name=it_crud;context=ctx",
            "edi/router|doAddOrEdit|edit|delete|apis_edi_route|name|name=it_crud;context=ctx",
            "edi/template|doAddOrEdit|edit|delete|apis_edi_template|name|name=it_crud;context=ctx",
            "router|doAdd|edit|delete|apis_channel_interface_router|interface_url|interfaceUrl=it_crud;validFlag=1",
            "router/rule|doAddOrEdit|edit|delete|apis_channel_interface_router_rule|field_name|routerId=1;fieldName=it_crud;businessType=b;expression=x",
            "system/dataDict|doAddOrEdit|addOrEditPage|delete|apis_system_data_dict|dict_code|dictCode=it_crud;dictName=n;dictType=2",
            "insuredType|doAddOrEdit|addOrEditPage|-|apis_pfs_insured_type|insured_type|insuredType=it_crud;insuredName=n;ageFrom=1;ageTo=9",
            "cache|doAddOrEdit|edit|-|apis_cache|prefix|prefix=it_crud;keyName=k;loadType=sql;reloadTime=60"})
    void formAddsListsEditsAndDeletes(String base, String add, String edit, String delete, String table, String key, String fields) throws Exception {
        jdbc.update("delete from " + table + " where " + key + " = 'it_crud'");
        List<String> params = new ArrayList<>();
        // Limiting the split to 2 keeps any later '=' inside the value;
        // "userCode=it_u;code=it_crud" becomes userCode, it_u, code, it_crud.
        Arrays.stream(fields.split(";")).forEach(f -> params.addAll(Arrays.asList(f.split("=", 2))));
        post200("/" + base + "/" + add, params.toArray(new String[0])).andExpect(jsonPath("$.code").value(0));
        Long id = idOf(table, key, "it_crud");
        // Catches an add that answered code 0 but stored no row.
        assertThat(id).isNotNull();

        // The cache family lists its rows at getCachePage instead of base/page.
        String page = base.equals("cache") ? "/cache/getCachePage" : "/" + base + "/page";
        // A limit of 100 lets the first page hold the new row alongside other rows already in the
        // table.
        get200(page, "limit", "100").andExpect(content().string(containsString("it_crud")));
        get200("/" + base + "/" + edit, "id", id.toString()).andExpect(content().string(containsString("value=\"it_crud\"")));

        params.addAll(List.of("id", id.toString()));
        // doAdd becomes doEdit; doAddOrEdit first turns into doEditOrEdit and is turned back, so
        // those families post the edit to the same route, now with the id.
        post200("/" + base + "/" + add.replace("doAdd", "doEdit").replace("doEditOrEdit", "doAddOrEdit"), params.toArray(new String[0]))
                .andExpect(jsonPath("$.code").value(0));
        // Exactly one row shows the edit changed the existing row rather than adding a second one.
        assertThat(jdbc.queryForObject("select count(*) from " + table + " where " + key + " = 'it_crud'", Integer.class)).isEqualTo(1);

        if (!delete.equals("-")) {
            post200("/" + base + "/" + delete, "id", id.toString()).andExpect(jsonPath("$.code").value(0));
            // Only rows with this id and deleted = 0 are counted, so both a hard delete and a
            // deleted flag pass.
            assertThat(jdbc.queryForObject("select count(*) from " + table + " where id = ? and deleted = 0", Integer.class, id)).isZero();
        }
    }

    @Test
    void ediActionSearchFilters() throws Exception {
        jdbc.update("delete from apis_edi_action where name like 'it_flt%'");
        post200("/edi/action/doAddOrEdit", "name", "it_flt1", "context", "c1");
        post200("/edi/action/doAddOrEdit", "name", "it_flt2", "context", "c2");
        // Two rows differ only in name; filtering by it_flt1 must give exactly one match.
        get200("/edi/action/page", "limit", "100", "name", "it_flt1").andExpect(jsonPath("$.count").value(1)).andExpect(jsonPath("$.data[0].name").value("it_flt1"));
    }
}
