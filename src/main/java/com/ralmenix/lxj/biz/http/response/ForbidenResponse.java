/*
 * Reply with a code and a list of Forbiden entries.
 */
package com.ralmenix.lxj.biz.http.response;

import com.ralmenix.lxj.biz.bean.Forbiden;

import java.util.List;

public class ForbidenResponse extends BaseCodeResponse {

    public List<Forbiden> list;
}
