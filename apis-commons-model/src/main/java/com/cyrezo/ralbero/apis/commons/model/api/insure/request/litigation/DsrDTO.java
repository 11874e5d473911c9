/*
 * Flat record of one party, held as strings only: pid, personType and further fields under short
 * code names that this class leaves unexplained. Nothing here parses or checks any value.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.Data;

@Data
public class DsrDTO {

    private String pid;

    private String personType;

    private String xm;

    private String zjh;

    private String xb;

    private String csrq;

    private String nl;

    private String yx;

    private String sjhm;

    private String zjlx;

    private String qymc;

    private String qyzzjgdm;

    private String qyzzjgdmlx;

    private String qyfr;

    private String dwdz;

    private String sf;

    private String dbid;

    private String jcjzd;
}
