/*
 * Enumerates the four kinds of value a rule result may carry.
 */
package com.cyrezo.ralbero.apis.commons.rulesengine.vo;

public enum RuleResultType {

    BOOLEAN,
    DECIMAL,
    DOUBLE,
    INT
}
