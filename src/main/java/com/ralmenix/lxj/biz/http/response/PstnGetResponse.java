/*
 * Reply with a code and a list of AlternatePhone entries.
 */
package com.ralmenix.lxj.biz.http.response;

import com.ralmenix.lxj.biz.bean.AlternatePhone;

import java.util.List;

/**
 * 替代号码
 */
public class PstnGetResponse extends BaseCodeResponse {
    public List<AlternatePhone> list;
}
