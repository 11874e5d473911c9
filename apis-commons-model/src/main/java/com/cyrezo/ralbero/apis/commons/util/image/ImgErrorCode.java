/*
 * Lists the image service error kinds, each with a numeric code and a description that
 * ImgServiceException reads when building its message. Codes repeat (-99 twice, -21 for both
 * MissingArgument and FileNotFound, 0 for many), so a number alone cannot identify a constant.
 */
package com.cyrezo.ralbero.apis.commons.util.image;

public enum ImgErrorCode {
	Unknown(-99, "Unknown Error"),
	Other(-99, "Other Error"),
	UnknownHost(0),
	/**
	 * The {0} placeholder is filled by MessageFormat from the arguments given to
	 * ImgServiceException.
	 */
	NoSuchRoleCode(-2, "角色{0}不存在"),
	NoSuchAppCode(-3, "单证业务类型{0}不存在"),
	NoSuchClassCode(-4, "险类{0}不存在"),
	NoSuchBussNo(-7, "业务号{0}不存在"),
	AccessDenied(-9, "角色没有访问权限"),
	AccessForModify(-6,"角色没有修改/删除权限"),
	InvalidArgument(-20),
	MissingArgument(-21),
	ConnectionTimeout(0), 
    	SocketTimeout(0), 
    	SocketException(0), 
    	ConnectionRefused(0),  
    	
    FileGroupTooLarge(0),
    InvalidBucketName(0), 
    InvalidObjectName(0), 
    RequestTimeout(0), 
    SignatureDoesNotMatch(0), 
    MalformedXML(0), 
    InvalidEncryptionAlgorithmError(0),
    EntityTooLarge(0),
    InvalidResponse(0), 
    CallbackFailed(0),
    FileNotFound(-21, "文件{0}不存在"),
    IOException(0)
	;
	
	private int errorCode;
    private String errorDesc;
	
	/**
	 * Without a description, the constant's own name is used, so UnknownHost's description is
	 * "UnknownHost".
	 */
	ImgErrorCode(int errorCode){
		this.errorCode = errorCode;
		this.errorDesc = name();
	};
	
	ImgErrorCode(int errorCode, String errorDesc){
		this.errorCode = errorCode;
		this.errorDesc = errorDesc;
	};
	
	
	/**
     * 获取值.
     * 
     * @return the errorCode
     */
    public int getErrorCode() {
        return errorCode;
    }
    /**
     * 修改值.
     * 
     * @param errorCode
     *            the errorCode to set
     */
    public void setErrorCode(int errorCode) {
        // Each constant is one shared instance, so a new value set here is seen by every later
        // user of that constant.
        this.errorCode = errorCode;
    }
    /**
     * 获取描述.
     * 
     * @return the errorDesc
     */
    public String getErrorDesc() {
        return errorDesc;
    }
    /**
     * 修改描述.
     * 
     * @param errorDesc
     *            the errorDesc to set
     */
    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
}
