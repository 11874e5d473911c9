// Stand-in for the image service client's request head (caller identity sent with each batch upload).
package com.sylarix.image.client.dto;

import lombok.Data;

import java.util.Date;

@Data
public class RequestHeadDTO {
    private String consumerID;
    private String consumerPWD;
    private String seqNo;
    private String optComCode;
    private String optUserCode;
    private String optUserName;
    private Date requestTime;
}
