/*
 * Adds common parameters to a request map and signs it. sign puts token and uid when asked, plus
 * app_key, the current time and language cn or en, then joins every entry as URL-encoded key=value
 * pairs with '&'. The string goes through MD5Util.hash, app_key is removed and the lowercased hash
 * is stored as sign.
 */
package com.zennolor.android.utils;

import com.zennolor.android.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.util.TextUtils;

/**
 * 
 * @Description 接口参数签名算法
 */
public class RequestSignUtil
{
	public final static int INDEX_NOT_FOUND = -1;

	public static void sign(Map<String, Object> map)
	{
		// The default form includes both uid and token.
		sign(map,true,true);
	}

	public static void sign(Map<String, Object> map, boolean isNeedUid, boolean isNeedToken)
	{
		if (isNeedToken) {
			map.put("token", App.getInstance().getToken());
		}
		if (isNeedUid) {
			map.put("uid", App.getInstance().getUid());
		}
		map.put("app_key", "YOUR_APP_KEY");
		map.put("time", System.currentTimeMillis());
		map.put("language", getLanguage());

		StringBuilder sb = new StringBuilder();
		// Pairs follow the map's own iteration order, so the same parameters in another map type
		// can give a different sign.
		Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
		while (iterator.hasNext())
		{
			try
			{
				Entry<String, Object> entry = iterator.next();
				sb.append(URLEncoder.encode(entry.getKey(), "utf-8"));
				sb.append("=");
				sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
				sb.append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String params = sb.toString();
		// Drops the trailing '&', e.g. a=1&b=2& becomes a=1&b=2.
		if(params.endsWith("&"))
		{
			params = substringBeforeLast(params, "&");
		}
		String md5Str = MD5Util.hash(params).toLowerCase();
		DLog.e(RequestSignUtil.class.getSimpleName(), "sign=" + md5Str);
		map.remove("app_key");
		map.put("sign", md5Str);
	}

	/**
	 * 获取当前语言
	 * @return cn 中文 en 英文
	 */
	private static String getLanguage()
	{
		return LanguageSwitchUtil.getInstance().getLanguage().equals("en") ? "en" : "cn";
	}

	public static String substringBeforeLast(final String str, final String separator)
	{
		if (TextUtils.isEmpty(str) || TextUtils.isEmpty(separator))
		{
			return str;
		}
		final int pos = str.lastIndexOf(separator);
		if (pos == INDEX_NOT_FOUND)
		{
			return str;
		}
		return str.substring(0, pos);
	}
}
