/*
 * Reply with a code and a list of household info strings.
 */
package com.ralmenix.lxj.biz.http.response;

import java.util.List;

public class RandomCodeResponse extends BaseCodeResponse {
    public List<String> bindHouseoldInfoList;
}
