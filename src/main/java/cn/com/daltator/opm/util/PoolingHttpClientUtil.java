/*
 * Sends HTTP GET requests through one shared client and returns the response body as text decoded
 * with the given charset. The client's pooling connection manager lets calls reuse connections.
 * Each request's connection is released in a finally block.
 */
package cn.com.daltator.opm.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.log4j.Logger;

public class PoolingHttpClientUtil {
	private static Logger logger = Logger.getLogger(PoolingHttpClientUtil.class);
	/**
	 * Created once and shared by every call and thread, through the pooling connection manager.
	 */
	private static DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
	
	public static String getAsString(String url, String encoding, Integer timeout) {
		//创建一个get的request请求
		HttpGet get = new HttpGet(url);
		// Without a timeout, the client's default socket timeout applies.
		if (timeout != null) {
			//设置请求超时时间
			get.getParams().setParameter("http.socket.timeout", timeout);
		}
		
		BufferedReader br = null;
		String r = null;
		try {
			//使用HttpClient发送get请求，返回一个HttpResponse对象
			HttpResponse response = client.execute(get);
			//HttpResponse.getEntity()用获得响应的内容，返回的是一个HttpEntity对象
			InputStream in = response.getEntity().getContent();
			// An unknown encoding name throws UnsupportedEncodingException, which is an
			// IOException and so ends in the catch below.
			br = new BufferedReader(new InputStreamReader(in, encoding));
			StringBuilder sb = new StringBuilder(32);
			String s = null;
			// readLine strips line breaks and they are not added back, so a multi-line body comes
			// back as one joined line.
			while ((s = br.readLine()) != null) {
				sb.append(s);
			}
			r = sb.toString();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			LogInfoUtil.sysLogInitException(logger,e.getMessage(), e);
		} catch (IOException e) {
			e.printStackTrace();
			LogInfoUtil.sysLogInitException(logger,e.getMessage(), e);
		} finally {
			// Frees the connection for reuse by the pool whether or not the read succeeded.
			get.releaseConnection();
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns null when the request or read fails with an I/O error.
		return r;
	}

}
