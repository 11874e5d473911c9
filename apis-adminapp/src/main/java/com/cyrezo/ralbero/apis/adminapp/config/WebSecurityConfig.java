/*
 * Builds the console's one security filter chain. The sign-in page, static assets and error pages
 * are open to everyone, the debug and test paths need the admin authority, and every other path
 * needs sign-in, with form login, HTTP Basic and logout. When casEnabled is true, the same chain
 * also gets a CAS provider, filter and entry point, built from the four injected properties and
 * sharing one ServiceProperties. The CAS user details bean is then created under the same flag, so
 * the chain can fetch it.
 */
package com.cyrezo.ralbero.apis.adminapp.config;

import com.cyrezo.ralbero.apis.adminapp.platform.common.cas.CustomUserDetailsServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.service.impl.ApisPermissionsMenuServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.service.impl.ApisRoleServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.service.impl.ApisUserServiceImpl;
import org.jasig.cas.client.validation.Cas20ServiceTicketValidator;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.cas.ServiceProperties;
import org.springframework.security.cas.authentication.CasAuthenticationProvider;
import org.springframework.security.cas.web.CasAuthenticationEntryPoint;
import org.springframework.security.cas.web.CasAuthenticationFilter;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;

import java.util.UUID;

/**
 * Console sign-in. By default form login (and HTTP Basic for machine callers) against the users
 * table through ApisAdminUserDetailsServiceImpl; stored passwords are BCrypt hashes. With
 * cas.enabled=true, sign-in goes through the CAS server at cas.server.host.url and the user's
 * authorities come from CustomUserDetailsServiceImpl.
 */
@Configuration
@EnableWebSecurity
public class WebSecurityConfig {

    /**
     * Defaults to false when the property is absent, so the CAS block in securityFilterChain is
     * skipped.
     */
    @Value("${cas.enabled:false}")
    private boolean casEnabled;

    /**
     * The empty defaults matter only when CAS is on; then an empty service or login URL fails
     * startup in the afterPropertiesSet checks below.
     */
    @Value("${cas.server.host.url:}")
    private String casServerUrl;

    @Value("${cas.server.host.login_url:}")
    private String casLoginUrl;

    @Value("${cas.client.service:}")
    private String casService;

    @Bean
    public PasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }

    /**
     * Created only when cas.enabled is "true", the same switch that leads securityFilterChain to
     * call getObject.
     */
    @Bean
    @ConditionalOnProperty(name = "cas.enabled", havingValue = "true")
    public CustomUserDetailsServiceImpl customUserDetailsService(ApisUserServiceImpl apisUserService,
            ApisRoleServiceImpl apisRoleService, ApisPermissionsMenuServiceImpl apisPermissionsMenuService) {
        return new CustomUserDetailsServiceImpl(apisUserService, apisRoleService, apisPermissionsMenuService);
    }

    /**
     * The CAS bean arrives through ObjectProvider so the chain can still be built when that bean
     * does not exist.
     */
    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http,
            ObjectProvider<CustomUserDetailsServiceImpl> casUserDetails) throws Exception {
        // Rules match in order, so the permitAll and admin entries must stay ahead of anyRequest.
        http.authorizeRequests()
                .antMatchers("/login", "/layuimini/**", "/error").permitAll()
                .antMatchers("/debug/**", "/test/interface/**").hasAuthority("admin")
                .anyRequest().authenticated()
                .and().formLogin().loginPage("/login").defaultSuccessUrl("/", true).permitAll()
                .and().httpBasic()
                .and().logout().permitAll()
                .and().csrf().ignoringAntMatchers("/subAccount/interface/**")
                // the console opens its pages in frames of its own
                .and().headers().frameOptions().sameOrigin();
        if (casEnabled) {
            ServiceProperties serviceProperties = new ServiceProperties();
            serviceProperties.setService(casService);
            // Throws at startup if casService is empty.
            serviceProperties.afterPropertiesSet();
            CasAuthenticationProvider provider = new CasAuthenticationProvider();
            provider.setServiceProperties(serviceProperties);
            // Service tickets are checked against the CAS 2.0 validation endpoint under
            // casServerUrl.
            provider.setTicketValidator(new Cas20ServiceTicketValidator(casServerUrl));
            provider.setAuthenticationUserDetailsService(casUserDetails.getObject());
            // The provider only needs this key to stay the same while the app runs, so a new
            // random value is used at each start.
            provider.setKey(UUID.randomUUID().toString());
            provider.afterPropertiesSet();
            CasAuthenticationFilter filter = new CasAuthenticationFilter();
            filter.setServiceProperties(serviceProperties);
            // The filter gets a manager holding only the CAS provider, so ticket checks never
            // reach the form-login user store.
            filter.setAuthenticationManager(new ProviderManager(provider));
            CasAuthenticationEntryPoint entryPoint = new CasAuthenticationEntryPoint();
            entryPoint.setLoginUrl(casLoginUrl);
            entryPoint.setServiceProperties(serviceProperties);
            // Throws at startup if casLoginUrl is empty.
            entryPoint.afterPropertiesSet();
            // This explicit entry point takes the place of the form login page, so unauthenticated
            // requests are sent to the CAS login URL.
            http.authenticationProvider(provider).addFilter(filter)
                    .exceptionHandling().authenticationEntryPoint(entryPoint);
        }
        return http.build();
    }
}
