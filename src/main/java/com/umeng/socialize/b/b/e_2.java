/*
 * Defines a flat table of public static string constants in a class with no methods. Most are
 * final literals, which Java inlines into any class that reads them, so editing one only takes
 * effect where those callers are recompiled. Fifteen others are plain static fields that get their
 * values in the static initializer. Because they are public and non-final, these are read at run
 * time and can be reassigned by any code.
 */
package com.umeng.socialize.b.b;

public class e_2 {
  /**
   * Names that differ only in the case of a letter are separate constants, such as dJe and dJE, or
   * dJc and dJC, and they can hold quite different text.
   */
  public static final java.lang.String dIA = "udid";
  public static final java.lang.String dIB = "openudid";
  public static final java.lang.String dIC = "uid";
  public static final java.lang.String dID = "sn";
  public static final java.lang.String dIE = "en";
  public static final java.lang.String dIF = "de";
  public static final java.lang.String dIG = "sdkv";
  public static final java.lang.String dIH = "os";
  public static final java.lang.String dII = "dt";
  public static final java.lang.String dIJ = "opid";
  public static final java.lang.String dIK = "ak";
  public static final java.lang.String dIL = "ek";
  public static final java.lang.String dIM = "sid";
  public static final java.lang.String dIN = "tp";
  public static final java.lang.String dIO = "dc";
  public static final java.lang.String dIx = "imei";
  public static final java.lang.String dIy = "md5imei";
  public static final java.lang.String dIz = "mac";
  public static final java.lang.String dJA = "pt";
  public static final java.lang.String dJB = "cu";
  public static final java.lang.String dJC = "bh";
  public static final java.lang.String dJD = "usid";
  /**
   * Holds the same text as dJe, so a comparison with equals cannot tell which of the two was used.
   */
  public static final java.lang.String dJE = "sns";
  public static final java.lang.String dJF = "to";
  public static final java.lang.String dJG = "fusid";
  public static final java.lang.String dJH = "gender";
  public static final java.lang.String dJI = "birthday";
  public static final java.lang.String dJJ = "extend";
  public static final java.lang.String dJK = "ext";
  public static final java.lang.String dJL = "access_token";
  public static final java.lang.String dJM = "openid";
  public static final java.lang.String dJN = "app_name";
  public static final java.lang.String dJO = "app_website";
  public static final java.lang.String dJP = "app_id";
  public static final java.lang.String dJQ = "app_secret";
  public static final java.lang.String dJR = "expires_in";
  public static final java.lang.String dJS = "platforms";
  public static final java.lang.String dJT = "platform_error";
  public static final java.lang.String dJU = "tencent";
  public static final java.lang.String dJV = "data";
  /**
   * Same text as dJc, which is not final and is set at class initialisation, so the two match only
   * until dJc is reassigned.
   */
  public static final java.lang.String dJW = "name";
  public static final java.lang.String dJX = "profile_image_url";
  public static final java.lang.String dJY = "link_name";
  public static final java.lang.String dJZ = "pinyin";
  public static final java.lang.String dJd = "cm";
  /**
   * Repeats the value of dJE.
   */
  public static final java.lang.String dJe = "sns";
  public static final java.lang.String dJf = "ft";
  public static final java.lang.String dJg = "fr";
  public static final java.lang.String dJh = "lk";
  public static final java.lang.String dJi = "pv";
  /**
   * Unlike its final neighbours, this field is not inlined into readers, so they see its current
   * value, first set by the static block below.
   */
  public static java.lang.String dIP;
  public static final java.lang.String dJj = "st";
  public static final java.lang.String dJk = "msg";
  public static final java.lang.String dJl = "err_code";
  public static final java.lang.String dJm = "lct";
  public static final java.lang.String dJn = "cms";
  public static final java.lang.String dJo = "wid";
  public static final java.lang.String dJp = "uname";
  public static final java.lang.String dJq = "username";
  public static final java.lang.String dJr = "ic";
  public static final java.lang.String dJs = "default";
  public static final java.lang.String dJt = "icon";
  public static final java.lang.String dJu = "acs";
  public static final java.lang.String dJv = "accounts";
  public static final java.lang.String dJw = "loginaccount";
  public static final java.lang.String dJx = "profile_url";
  public static final java.lang.String dJy = "acvs";
  public static final java.lang.String dJz = "via";
  /**
   * Repeats the value of dJD.
   */
  public static final java.lang.String dKa = "usid";
  public static final java.lang.String dKb = "wxsession_key";
  public static final java.lang.String dKc = "wxsession_secret";
  public static final java.lang.String dKd = "refresh_token";
  public static final java.lang.String dKe = "scope";
  public static final java.lang.String dKf = "umeng_secret";
  public static final java.lang.String dKg = "qzone_key";
  public static final java.lang.String dKh = "qzone_secret";
  public static final java.lang.String dKi = "type";
  public static final java.lang.String dKj = "shake";
  public static final java.lang.String dKk = "normal";
  public static java.lang.String dIQ;
  public static java.lang.String dIR;
  public static java.lang.String dIS;
  public static java.lang.String dIT;
  public static java.lang.String dIU;
  public static java.lang.String dIV;
  public static java.lang.String dIW;
  public static java.lang.String dIX;
  public static java.lang.String dIY;
  public static java.lang.String dIZ;
  public static java.lang.String PROTOCOL_VERSION;
  public static java.lang.String dJa;
  public static java.lang.String dJb;
  public static java.lang.String dJc;
  static {
    dIP = "ct";
    dIQ = "lc";
    dIR = "status";
    dIS = "pic";
    dIT = "nname";
    dIU = "tpt";
    dIV = "furl";
    dIW = "ftype";
    dIX = "title";
    dIY = "thumb";
    dIZ = "author";
    PROTOCOL_VERSION = "pcv";
    dJa = "ni";
    dJb = "cuid";
    dJc = "name";
  }
}
