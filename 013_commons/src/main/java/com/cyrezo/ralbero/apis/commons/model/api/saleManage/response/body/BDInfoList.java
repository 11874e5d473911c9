package com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body;

/**
 * Declares no fields or methods, so an instance carries no data of its own.
 */
public class BDInfoList {

}
