/*
 * Sends GET and POST requests through one HttpClient owned by each instance and returns the
 * response body as a String. Transport and read errors are logged and then wrapped in
 * CpmsConnException. Both methods take the same steps: set the connection timeout on the shared
 * connection manager, set a per-request socket timeout and charset, execute, read the body line by
 * line, re-decode it, and release the connection in finally.
 */
package cn.com.daltator.opm.api.util;

import cn.com.daltator.opm.exception.CpmsConnException;
import cn.com.daltator.opm.util.LogInfoUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpClients {
	private HttpClient client = new HttpClient();
	
	public String httpGetMethod(String url, int timeout, String encoding) throws CpmsConnException {
		// This setting lives on the connection manager that all calls on this instance share, so
		// the latest call's timeout applies to any request made after it.
		client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout);
		GetMethod get = new GetMethod(url);
        InputStream ins = null;
        BufferedReader br = null;
        get.getParams().setContentCharset(encoding);
        try {
        	// 设置get请求的socket超时
        	get.getParams().setParameter("http.socket.timeout", timeout);
        	//执行getMethod
            int statusCode = client.executeMethod(get);
            // A non-200 status is only logged; the body is still read and returned to the caller.
            if (statusCode != HttpStatus.SC_OK) {
            	LogInfoUtil.error(getClass(), null, "方法失败: " + get.getStatusLine());
            }
            ins = get.getResponseBodyAsStream();
            String charset = get.getResponseCharSet();
            
            br = new BufferedReader(new InputStreamReader(ins, charset));
            StringBuffer sbf = new StringBuffer();
            String line = null;
            while((line = br.readLine()) != null){
                // readLine strips line terminators, so the returned text has no line breaks
                // between the original lines.
                sbf.append(line);
            }
            // Turns the text back into bytes in the response charset and decodes them as encoding;
            // when the two charsets match, the text is unchanged.
            return new String(sbf.toString().getBytes(charset), encoding);
        } catch (HttpException e) {
            String msg = "连接OPM Server出错";
            LogInfoUtil.error(getClass(), null, msg, e);
            throw new CpmsConnException(msg, e);
        } catch (IOException e) {
            String msg = "读取OPM Server返回数据流出错";
        	LogInfoUtil.error(getClass(), null, msg, e);
            throw new CpmsConnException(msg, e);
        } finally {
            // Runs on success and on failure alike, returning the connection to the manager.
            get.releaseConnection();
        }
	}
	
	public String httpPostMethod(String url, int timeout, NameValuePair[] params, String encoding) throws CpmsConnException {
		client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout);
		PostMethod post = new PostMethod(url);
        // 设置post请求的socket超时
        post.getParams().setParameter("http.socket.timeout", timeout);
        // The params go out as a form body and are encoded with the content charset set a few
        // lines below.
        post.setRequestBody(params);
        InputStream ins = null;
        BufferedReader br = null;
        post.getParams().setContentCharset(encoding);
        try {
            int statusCode = client.executeMethod(post);
            if (statusCode != HttpStatus.SC_OK) {
            	LogInfoUtil.error(getClass(), null, "方法失败: " + post.getStatusLine());
            }
            ins = post.getResponseBodyAsStream();
            String charset = post.getResponseCharSet();
             br = new BufferedReader(new InputStreamReader(ins, charset));
            StringBuffer sbf = new StringBuffer();
            String line = null;
            while((line = br.readLine()) != null){
                sbf.append(line);
            }
            return new String(sbf.toString().getBytes(charset), encoding);
        } catch (HttpException e) {
            String msg = "连接OPM Server出错";
            LogInfoUtil.error(getClass(), null, msg, e);
            throw new CpmsConnException(msg, e);
        } catch (IOException e) {
            String msg = "读取OPM Server返回数据流出错";
        	LogInfoUtil.error(getClass(), null, msg, e);
            throw new CpmsConnException(msg, e);
        } finally {
            post.releaseConnection();
        }
	}

}
