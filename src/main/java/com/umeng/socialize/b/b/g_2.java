/*
 * Abstract base that holds a mutable string, set by the constructor or pq and returned by Fl. It
 * returns the POST constant from aeI, and aeE and aeF return null unless a subclass overrides
 * them.
 */
package com.umeng.socialize.b.b;

public abstract class g_2 {
  protected java.lang.String dKp;
  protected static java.lang.String dKn;
  protected static java.lang.String dKo;
  static {
    dKn = "POST";
    dKo = "GET";
  }
  protected java.lang.String aeI() {
    return dKn;
  }
  public g_2(java.lang.String dKp) {
    super();
    this.dKp = dKp;
  }
  public void pq(java.lang.String dKp) {
    this.dKp = dKp;
  }
  public java.lang.String Fl() {
    return dKp;
  }
  public java.util.Map<java.lang.String, java.lang.Object> aeE() {
    return null;
  }
  public java.util.Map<java.lang.String, com.umeng.socialize.b.b.g_2.a_2> aeF() {
    return null;
  }
  public abstract org.json.JSONObject aeG();
  public abstract java.lang.String aeH();
  /**
   * Pairs a file name with a byte array. Its fields are package-private, so only code in this
   * package can read them.
   */
  public static class a_2 {
    java.lang.String mFileName;
    byte[] dKq;
    public a_2(final java.lang.String mFileName, final byte[] dKq) {
      super();
      this.mFileName = mFileName;
      this.dKq = dKq;
    }
  }
}
