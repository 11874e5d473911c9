/*
 * Checks console sign-in against the real database. Before each test a fresh row is inserted in
 * apis_user_user with a password hashed by the application's own PasswordEncoder, and the row is
 * removed afterwards. One test signs in through the form and reuses the resulting session to load
 * the home page. A second test submits a wrong password. A third shows that an anonymous request
 * for the home page is sent to the login page, and that this page carries a CSRF field.
 */
package com.cyrezo.ralbero.apis.adminapp;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.test.web.servlet.MockMvc;

import java.util.List;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.authenticated;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.unauthenticated;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

/**
 * The console started against MariaDB and Redis: a user of apis_user_user signs in through the
 * login form and gets the home page.
 */
@SpringBootTest
@AutoConfigureMockMvc
class AdminSignInTest {

    /**
     * user_code of the test row; removeUser deletes by this value, so it must not match a real
     * user.
     */
    private static final String USER = "it_signin";

    @Autowired
    MockMvc mvc;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    PasswordEncoder encoder;

    @BeforeEach
    void addUser() {
        // Deleting first clears a row left behind by a run that stopped before AfterEach, so each
        // test starts with exactly one row for this code.
        removeUser();
        // The stored value is the encoder's hash, so the form login succeeds only if the
        // application checks passwords with that same encoder.
        jdbc.update("insert into apis_user_user (user_code, username, password, valid_flag, deleted) values (?, ?, ?, 1, 0)",
                USER, "sign-in test", encoder.encode("s3cret-pw"));
    }

    @AfterEach
    void removeUser() {
        jdbc.update("delete from apis_user_user where user_code = ?", USER);
    }

    @Test
    void userOfTheUsersTableSignsInAndGetsTheHomePage() throws Exception {
        // A successful login gives the single authority "admin" and redirects to "/";
        // getSession(false) returns the session the login created, and that session carries the
        // signed-in state into the next request.
        MockHttpSession session = (MockHttpSession) mvc.perform(formLogin().user(USER).password("s3cret-pw"))
                .andExpect(authenticated().withUsername(USER).withAuthorities(List.of(new SimpleGrantedAuthority("admin"))))
                .andExpect(redirectedUrl("/"))
                .andReturn().getRequest().getSession(false);

        // The rendered index view must show the user code, so the page reads the signed-in name
        // from the session.
        mvc.perform(get("/").session(session))
                .andExpect(status().isOk())
                .andExpect(view().name("index"))
                .andExpect(content().string(containsString(USER)));
    }

    @Test
    void wrongPasswordIsRefused() throws Exception {
        // A refused login is redirected to /login?error and the user stays unauthenticated.
        mvc.perform(formLogin().user(USER).password("wrong"))
                .andExpect(unauthenticated())
                .andExpect(redirectedUrl("/login?error"));
    }

    @Test
    void homePageAsksForSignIn() throws Exception {
        // The Accept header asks for HTML, and the anonymous request is expected to redirect to a
        // URL ending in /login.
        mvc.perform(get("/").accept(MediaType.TEXT_HTML))
                .andExpect(redirectedUrlPattern("**/login"));
        mvc.perform(get("/login"))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString("name=\"_csrf\"")));
    }
}
