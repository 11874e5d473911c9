/*
 * Shared base for the console web tests: it supplies MockMvc and JdbcTemplate and runs every
 * request as the signed-in user it_admin with authority admin. Alternating name and value strings
 * become request parameters, and POSTs also get a CSRF token. Both request helpers expect status
 * 200 and return the ResultActions for further checks.
 */
package com.cyrezo.ralbero.apis.adminapp.web;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/** Same context as AdminSignInTest (so Spring reuses it); requests run as the signed-in user "it_admin". */
@SpringBootTest
@AutoConfigureMockMvc
abstract class ConsoleTestBase {

    /**
     * Name the requests are signed in with; tests compare modifier columns against it.
     */
    static final String USER = "it_admin";

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;

    /** GET of a page or JSON route as the signed-in user, expecting 200. */
    ResultActions get200(String url, String... params) throws Exception {
        return mvc.perform(with(get(url), params)).andExpect(status().isOk());
    }

    /** POST of a form (with the CSRF token) as the signed-in user, expecting 200. */
    ResultActions post200(String url, String... params) throws Exception {
        return mvc.perform(with(post(url).with(csrf()), params)).andExpect(status().isOk());
    }

    private static MockHttpServletRequestBuilder with(MockHttpServletRequestBuilder b, String... params) {
        // Parameters are read in pairs; a trailing name with no value is skipped because of the i
        // + 1 bound.
        for (int i = 0; i + 1 < params.length; i += 2) {
            b.param(params[i], params[i + 1]);
        }
        // The lambda serves as a GrantedAuthority, giving the plain authority "admin" with no role
        // prefix.
        return b.with(user(USER).authorities(() -> "admin"));
    }

    Long idOf(String table, String column, String value) {
        // max(id) picks the newest row when several match and null when none do; table and column
        // go into the SQL text, while value is bound as a parameter.
        return jdbc.queryForObject("select max(id) from " + table + " where " + column + " = ?", Long.class, value);
    }
}
