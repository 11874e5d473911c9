package com.cyrezo.ralbero.apis.commons.rulesengine.dsl;

/**
 * Common regular expressions for request field checks.
 */
public interface GeneralRegxs {
    String Email = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$";
    /** yyyyMMddHHmmss */
    String DateFormat = "^\\d{4}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])([01]\\d|2[0-3])[0-5]\\d[0-5]\\d$";
    /** English name: letters, spaces, dots, apostrophes and hyphens, starting with a letter. */
    String Ename = "^[A-Za-z][A-Za-z .'-]*$";
    /** Chinese name (with the middle dot) or English name. */
    String Name = "^([\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·•.]*|[A-Za-z][A-Za-z.·•]*)$";
    /** Letters, digits, Chinese and / ／ \ ＼ ( ) （ ） , ， space . ． • ·; with Chinese, the first character is Chinese. */
    String Name_2 = "^([\\u4e00-\\u9fa5][\\u4e00-\\u9fa5A-Za-z0-9/／\\\\＼()（）,， .．•·]*|[A-Za-z0-9/／\\\\＼()（）,， .．•·]+)$";
    /** Resident identity card number, 15 or 18 characters. */
    String IdentifyNumber = "^(\\d{15}|\\d{17}[\\dXx])$";
    /** Passport and other certificate numbers. */
    String PassportOtherIdNo = "^[A-Za-z0-9-]{3,30}$";
    /** Taxpayer id / unified social credit code. */
    String TaxpayerId = "^([A-Z0-9]{15}|[A-Z0-9]{18}|[A-Z0-9]{20})$";
    /** Picture file extension, with or without the dot. */
    String PictureFormat = "^(?i)\\.?(jpg|jpeg|png|gif|bmp)$";
    String Mobile = "^1[3-9]\\d{9}$";
    String GroupEndorName = Name_2;
}
