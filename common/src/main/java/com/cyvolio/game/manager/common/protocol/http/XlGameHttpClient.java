package com.cyvolio.game.manager.common.protocol.http;

import com.cyvolio.game.manager.common.util.Constant;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;

/**
 * <p>
 * Title: XlGameHttpClient.java
 * </p>
 * <p>
 * Description: GM Proxy HttpClient
 * </p>
 */
public abstract class XlGameHttpClient
{
	/**
	 * <p>
	 * Description: 设置头部信息
	 * </p>
	 * 
	 * @param http
	 * @return void
	 */
	public void setRequestHeadInfoForPPNS( HttpMethod http )
	{
		http.setRequestHeader( "Connection", "close" );
		// This adds the header rather than replacing it, so an existing Content-Type stays
		// alongside.
		http.addRequestHeader( "Content-Type",
				"application/x-www-form-urlencoded;charset=utf-8" );
	}

	/**
	 * <p>
	 * Description: 设置头部信息
	 * </p>
	 * 
	 * @param http
	 * @return void
	 */
	public void setRequestHeadInfo( HttpMethod http )
	{
		http.setRequestHeader( "Connection", "close" );
		http.addRequestHeader( "Content-Type", "text/html;charset=UTF-8" );
	}

	/**
	 * <p>
	 * Description: 设置头部信息
	 * </p>
	 * 
	 * @param http
	 * @param coding
	 * @return void
	 */
	public void setRequestHeadInfo( HttpMethod http, String coding )
	{
		http.setRequestHeader( "Connection", "close" );
		// The coding value is concatenated as given, so null yields "charset=null".
		http.addRequestHeader( "Content-Type", "text/html;charset=" + coding );
	}

	/**
	 * <p>
	 * Description: 设置超时信息
	 * </p>
	 * 
	 * @param client
	 * @return void
	 */
	public void setRequestTimeOut( HttpClient client )
	{
		// The same millisecond value is used as both the connect and read timeouts.
		client.getParams().setIntParameter( "http.socket.timeout",
				Constant.TIMEOUT );
		client.getHttpConnectionManager().getParams().setConnectionTimeout(
				Constant.TIMEOUT );
		client.getHttpConnectionManager().getParams().setSoTimeout(
				Constant.TIMEOUT );
	}

	/**
	 * <p>
	 * Description: 读取返回信息
	 * </p>
	 * 
	 * @param httpMethod
	 * @throws Exception
	 * @return String
	 */
	public String readResponse( HttpMethod httpMethod ) throws Exception
	{
		// No charset is given here, so the body is decoded with the platform default encoding.
		BufferedReader reader = new BufferedReader( new InputStreamReader(
				httpMethod.getResponseBodyAsStream() ) );
		StringBuffer stringBuffer = new StringBuffer();
		String line = null;
		// readLine drops line terminators, so a multi-line body comes back joined into one line.
		while ( ( line = reader.readLine() ) != null )
		{
			stringBuffer.append( line );
		}
		return stringBuffer.toString();
	}
}
