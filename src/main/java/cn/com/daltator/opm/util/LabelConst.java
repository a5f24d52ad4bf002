/*
 * Holds shared constants for label types, label and rule IDs, job names, recommendation sizes and
 * day windows, revisit results, run states, and customer list types and states. Every member is a
 * public static field with a literal value, read directly by name.
 */
package cn.com.daltator.opm.util;

public class LabelConst {
	/**
	 * The concern type appears both as the string "2" and as the int 2, so changing one without
	 * the other makes string and int comparisons disagree.
	 */
	public static String LABEL_TYPE_CONCERN = "2";
	public static int LABEL_TYPE_CONCERN_INT = 2;
	public static String LABEL_TYPE_ATTR = "1";
	
	public static Long LABEL_ID_DISCOUNT = 17L;//会员标签ID
	public static Long LABEL_ID_BRAND = 8L;//品牌偏好标签ID
	
	public static String JOB_CONCERN_TAGGER = "ConcernTagger";
	public static String JOB_RECOMMEND = "Recommend";
	
	public static boolean RECOM_RULE_STATUS_VALID = true;
	public static boolean RECOM_RULE_STATUS_NOTVALID = false;
	
	public static Long RECOM_POOL_RULE_ID = 12L;
	
	public static String SYSTEM_MAMA_MOB = "MAMA_MOB"; //MAMA MOB
	
	/**
	 * Both day windows count days, so a larger value widens the span of records considered.
	 */
	public static int FETCH_RECOM_POOL_SIZE = 100;
	public static int N_DAYS_TAG = 7; //计算属性的天数
	public static int N_DAYS_RECOM = 3; //近几日内打过标的召回
	
	/************** 回访结果 ****************/
	public static int REVISIT_SUCCESS = 1; //回访成功
	public static int REVISIT_NEED_PRO = 2; //有需求
	public static int REVISIT_WRONGNO_REJECT = 3; //错号或拒绝
	public static int REVISIT_NOT_RECEIVE_SMS = 4; //短信未接
	public static int REVISIT_OHTERS = 999; //其他错误
	
	/************** 运行状态 ****************/
	public static int RUN_STATE_NEVER = 0; //从未运行
	public static int RUN_STATE_SUCCESS = 1; //运行成功
	public static int RUN_STATE_ERROR = 2; //运行报错
	public static int RUN_STATE_OVERDUE = 3; //过期
	public static int RUN_STATE_RUNNING = 4; //运行中
	
	/************* 客户名单类型 *****************/
	public static int CUST_LIST_TYPE_SYS = 1; //系统提供
	public static int CUST_LIST_TYPE_UDF = 2;
	public static int CUST_LIST_TYPE_UPLOAD = 3;
	public static int CUST_LIST_TYPE_EXT = 4;
	
	/************ 客户名单状态 *******************/
	public static int CUST_LIST_STATUS_ENABLE = 1; //可用
	public static int CUST_LIST_STATUS_DISABLE = 0; //删除
	
}
