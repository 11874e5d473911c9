/*
 * Serves the cache type screen: the index route under cache/type returns the view name
 * cache/type/index, and a view resolver renders that template.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.cache.type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("cache/type")
public class TypeController {
    private static final Logger logger = LoggerFactory.getLogger(TypeController.class);
    @RequestMapping("index")
    public String index() {
        return "cache/type/index";
    }
}
