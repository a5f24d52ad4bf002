/*
 * Servlet filter that lets a request through only once its session is logged in through the CAS
 * server. On first contact it takes a token from the token parameter or, failing that, the
 * opm-token cookie, and logs in with AuthTokenService. It then stores the user id, token and user
 * info in the session and refreshes the cookie. Later requests whose session already holds a
 * userid skip login and only expose the stored token as a request attribute. init must run first,
 * because it builds the CAS URLs and the two service clients that doFilter uses.
 */
package cn.com.daltator.opm.api.cas;

import cn.com.daltator.opm.api.util.CookieUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CasCliengFilter implements Filter {
	AuthTokenService authService = null;
	UserService userService = null;
	
	public String casMsgUrl = null;
	public String loginUrl = null;
	public String userUrl = null;
	
	/**
	 * Base address of the CAS server, read from the casServerPrefix init parameter; the three URLs
	 * are built by plain concatenation, so it needs a trailing slash for paths such as cas/login
	 * to join correctly.
	 */
	String casServerPrefix; 
	
  @Override
  public void init(FilterConfig filterConfig) throws ServletException {
  	this.casServerPrefix = filterConfig.getInitParameter("casServerPrefix");
  	if(this.casServerPrefix == null)
  		throw new ServletException("未配置cas服务器参数casServerPrefix");
  	
  	this.casMsgUrl = this.casServerPrefix + "casMsg.jsp";    //服务器重定向错误消息显示页面
  	this.loginUrl = this.casServerPrefix +"cas/login";     //创建会话
  	this.userUrl =  this.casServerPrefix +"cas/getUserInfo";       //获取当前登录用户信息

  	authService = new AuthTokenService(this.loginUrl);
  	userService = new UserService(this.userUrl);
  }

  @Override
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException {

      HttpServletRequest req = (HttpServletRequest)request;
      HttpServletResponse resp = (HttpServletResponse)response;

      // getSession() creates a session when none exists, so a first request reaches the userid
      // check with an empty session.
      HttpSession session = req.getSession();
      String userid = (String) session.getAttribute("userid");
     if(userid == null){
		 //session中没有userid信息，需要用token到cas服务登录
         String token = req.getParameter("token");	 //先从请求参数中获取
     	 if(token == null){ //从cookie中
				 Cookie cookie = CookieUtil.getCookieByName(req, "opm-token");
				 if(cookie != null)
			 			token = cookie.getValue();
         }

     	 if(token == null){  //SESSION为空，token为空，则直接发出错误通知
     	 	resp.sendRedirect(this.casMsgUrl + "?msg=url.with.out.token"); //缺少必要的参数错误通知
     	 	return;
		 }

     	 LoginResult lr = this.authService.login(token);  //用token到cas服务器登录
     	 // On failure the CAS message is passed on as the msg query value, and the chain is not
     	 // continued.
     	 if(!lr.isSuccess()) {   //如果没有成功
     	 		resp.sendRedirect(this.casMsgUrl + "?msg=" + lr.getMsg());
     	 		return;
		 }
			req.changeSessionId();  //登录成功后更换会话ID，防止会话固定
			session.setMaxInactiveInterval(lr.getSessionTimeOutInSec()); //设置和CAS SESSION一样的超时时间
			 userid = lr.getUserid();  //登陆用户ID
			 session.setAttribute("userid", userid);   //登陆用户ID设置到SESSION
			 session.setAttribute("token", token);   //token设置到本地SESSION
			 // User info is fetched once at login and kept in the session; later requests reuse it
			 // without calling the user service.
			 session.setAttribute("userInfo", this.userService.getUserInfo(userid));   //设置用户信息
			 // Set only when absent, so a value already in the session is kept.
			 if(session.getAttribute("casServerPrefix") == null)
			 	session.setAttribute("casServerPrefix", this.casServerPrefix);
			 
			 // 24*60*60 = 86400 seconds; with this cookie, a later new session can log in again
			 // without a token parameter.
			 CookieUtil.addCookie(resp, "opm-token", token, 24*60*60);  //1天后过期
			 
		}else{ //如果session存在没有必要再重新登录，直接执行下一步。同时token放到request中供页面使用。
			String token = (String) session.getAttribute("token");
			request.setAttribute("token", token);
		}
  	// Reached only when the session has a user id, either from before or from the login just done;
  	// every redirect path returns earlier.
  	chain.doFilter(request, response);
  }

  @Override
  public void destroy() {
  }
}
