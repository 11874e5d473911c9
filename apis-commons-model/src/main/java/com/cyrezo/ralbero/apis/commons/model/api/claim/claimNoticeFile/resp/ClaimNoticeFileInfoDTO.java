/*
 * Serializable record of one notice document with its type, sequence number and URL, built with
 * Lombok. A class-wide lookup maps document type names to two-digit codes. Lombok skips static
 * fields, so the map takes no part in the builder, constructors, equals or toString.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClaimNoticeFileInfoDTO implements Serializable {
    private String documentType;
    private String sequenceNo;
    private String documentUrl;

    // document type name -> document type code
    public static Map<String, String> documentTypeMap = new HashMap<>();

    static {
        // The codes run 01 to 11 in put order. Keys must stay unique, since a repeated put
        // silently replaces the earlier code.
        documentTypeMap.put("DELAYEDBAG","01");
        documentTypeMap.put("CONSENTFORM","02");
        documentTypeMap.put("REJECTGUARANTEE","03");
        documentTypeMap.put("TRAVELCHANGES","04");
        documentTypeMap.put("DELAYEDTRAVEL","05");
        documentTypeMap.put("HISPIATAL","06");
        documentTypeMap.put("FINANCIALLOSS","07");
        documentTypeMap.put("PAYMENTNOTICE","08");
        documentTypeMap.put("REJECT","09");
        documentTypeMap.put("MAJORAFFAIRS","10");
        documentTypeMap.put("COMPLAINTREPORT","11");
    }
}
