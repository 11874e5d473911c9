package com.cyrezo.ralbero.apis.commons.validate.insure;

/**
 * @Title: 诉保保单跟别的保险公司联动
 */
public interface LitigationInvoiceCompanyCheck {
}
