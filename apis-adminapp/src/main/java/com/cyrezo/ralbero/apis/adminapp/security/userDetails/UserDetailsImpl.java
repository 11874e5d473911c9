package com.cyrezo.ralbero.apis.adminapp.security.userDetails;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

import java.util.Set;

/**
 * The signed-in console user: user code, stored password hash and authorities.
 */
public class UserDetailsImpl extends User {
    public UserDetailsImpl(String username, String password, Set<GrantedAuthority> authorities) {
        super(username, password, authorities);
    }
}
