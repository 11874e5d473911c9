/*
 * Exposes two HTTP endpoints that send a voucher image into the servlet response, and both
 * delegate to the same service method. The path variant passes the encryptHex segment, no body and
 * mode 1. The body variant passes the parsed StanderRequest, no path token and mode 2. The last
 * argument therefore tells the service which of the two inputs to use.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.web;

import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.PrintQueryVoucherImgURLDownServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;

import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@Slf4j
public class PrintQueryVoucherImgURLController{

    @Autowired
    private PrintQueryVoucherImgURLDownServiceImpl printQueryVoucherImgUrlDownService;

    @RequestMapping("/IG_ePolicy/IG_eLink/insure/getPrintQueryVoucherImgIoStream/{encryptHex}")
    public void getPrintQueryVoucherImgIoStream(@PathVariable String encryptHex, HttpServletResponse resp)
        throws Exception {
        log.warn("进入保单电子凭证地址下载地址方法");
        printQueryVoucherImgUrlDownService.getIoStream(
            encryptHex, resp, null, 1
        );
    }

    /**
     * The literal segment downloadStream is more specific than the {encryptHex} pattern above, so
     * Spring routes it here rather than reading it as a token.
     */
    @RequestMapping("/IG_ePolicy/IG_eLink/insure/getPrintQueryVoucherImgIoStream/downloadStream")
    public void getPrintQueryVoucherImgDownloadStream(HttpServletResponse resp,
                                                      @RequestBody StanderRequest standerRequest) throws Exception {
        log.warn("进入保单电子凭证地址下载流方法");
        printQueryVoucherImgUrlDownService.getIoStream(
            null, resp, standerRequest, 2
        );
    }
}
