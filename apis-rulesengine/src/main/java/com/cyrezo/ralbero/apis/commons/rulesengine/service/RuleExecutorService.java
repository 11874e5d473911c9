/*
 * Declares the entry point that runs the routed rules against a standard request and returns a
 * single combined result.
 */
package com.cyrezo.ralbero.apis.commons.rulesengine.service;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleResult;

public interface RuleExecutorService {

    /**
     * 核身服务
     *
     * @return
     */
    RuleResult executeVerify(StanderRequest standerRequest);


}
