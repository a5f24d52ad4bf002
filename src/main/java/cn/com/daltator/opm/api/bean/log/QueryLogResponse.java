/*
 * Response bean for log recording, with no fields beyond the BaseResponse status code and
 * description.
 */
package cn.com.daltator.opm.api.bean.log;

import cn.com.daltator.opm.api.bean.BaseResponse;

import java.io.Serializable;

public class QueryLogResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
