package com.tortenor.property.share;

/**
 * 分享结果回调监听器
 */
public interface ShareResultListener {

	/**
	 *
	 * 分享结果回调接口
	 * @param url 分享的链接地址
	 * @param content 分享的文本内容
	 * @param code 分享结果code
	 */
	public void onShareResult(String url, String content, int code);
}
