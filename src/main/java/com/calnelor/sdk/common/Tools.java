package com.calnelor.sdk.common;

import java.nio.charset.StandardCharsets;

/**
 * 描述：	通用工具类<br>
 */
public class Tools {

	/**
	 * 描述：	判断字符串是否为空（null或去掉首尾空白后为空串）<br>
	 * 参数	@param str<br>
	 * 返回	boolean<br>
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 描述：	按UTF-8编码计算字符串的字节长度<br>
	 * 参数	@param str<br>
	 * 返回	int<br>
	 */
	public static int realStringLengthUTF8(String str) {
		// Counts bytes, not characters: each Chinese character adds 3, so seven of them give 21.
		return str.getBytes(StandardCharsets.UTF_8).length;
	}
}
