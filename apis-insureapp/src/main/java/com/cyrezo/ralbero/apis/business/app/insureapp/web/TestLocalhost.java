package com.cyrezo.ralbero.apis.business.app.insureapp.web;

import lombok.Data;

/**
 * Body of the /testLocalhostPost test route.
 */
@Data
public class TestLocalhost {
    private String name;
}
