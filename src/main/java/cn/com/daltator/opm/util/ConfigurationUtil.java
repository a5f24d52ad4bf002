/*
 * Loads a .properties or .xml file from the classpath root and keeps it current. A Timer thread,
 * started by the constructor, checks the file's MD5 digest every five seconds. When the digest
 * changes, the task reloads props or re-parses doc in place, so getProps, getProValue and
 * getActionSql see new content without a restart. The file type set in the constructor decides
 * which branch initFile and the task take.
 */
package cn.com.daltator.opm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 参数Util类
 * 
 * 本类用于定时重加载classpath下的properties或xml配置文件
 */
public class ConfigurationUtil {

	private Properties props; //Properties属性文件中的键值对
	private String filePath; //文件路径
	private FileInputStream in; //文件的输入流

	private String proMD5Str = "";//加载后文件MD5值
	private Document doc = null; //存放Xml配置信息的对象
	private SAXReader reader = null; //文件解析对象
	private String xmlMD5Str = ""; //加载后文件MD5值
	/**
	 * 1 for .properties, 2 for .xml; any other suffix leaves 0, so nothing is loaded or reloaded.
	 */
	private int fileType;
	private MD5Check check = new MD5Check();
	private String fileName;
	
	/**
	 * Used both as the delay before the first check and as the period between checks.
	 */
	private static Long TIME_INTERVAL = 5000L; //5秒检查一次

	public ConfigurationUtil(String fileName) {
		// The suffix taken next requires fileName to contain a dot; otherwise lastIndexOf returns
		// -1 and substring throws.
		this.fileName = fileName;
		// 文件类型名
		String suffix = fileName.substring(fileName.lastIndexOf("."));

		try {
			if(filePath == null) {
				filePath = Thread.currentThread().getContextClassLoader().getResource("").toURI().getPath() + fileName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!(new File(filePath).exists())) {
			throw new IllegalStateException("can not find " + fileName + " in classpath");
		}
		if (".properties".equals(suffix)) {
			if (props == null) {
				props = new Properties();
			}
			fileType = 1;
		} else if (".xml".equals(suffix)) {
			fileType = 2;
		}

		// 初始化文件
		initFile();

		// 启动定时重加载
		reload();
	}

	@SuppressWarnings("resource")
	private void initFile() {
		try {
			
			if (1 == fileType) {
				File file = new File(filePath);
				in = new FileInputStream(file); // 获取文件输入流
				props.load(in);
				proMD5Str = check.getFileMD5String(file); // 获取文件MD5码				
			} else if (2 == fileType) {
				reader = new SAXReader();
				doc = reader.read(new File(filePath));
				xmlMD5Str = check.getFileMD5String(new File(filePath)); // 获取文件MD5码
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 定时重加载参数
	 */
	private void reload() {

		final TimerTask task = new TimerTask() {

			@Override
			public void run() {
				try {
					if (1 == fileType) {
					    String newStr = newMD5Str(); //获取新的md5码
					    //比较md5码
						if (!(proMD5Str.equals(newStr))) {
							in = new FileInputStream(new File(filePath));
							// load adds or overwrites keys in the existing Properties, so keys
							// deleted from the file keep their old values.
							props.load(in);
							proMD5Str = newStr;	
							LogInfoUtil.sysLogInit(Logger.getLogger(getClass()), filePath +"已更新");
						}
					} else if(2 == fileType) {
						String newStr = newMD5Str(); //获取新的md5码
						//比较md5码
						if (!(xmlMD5Str.equals(newStr))) {
							doc = reader.read(new File(filePath));
							xmlMD5Str = newStr;	
							LogInfoUtil.sysLogInit(Logger.getLogger(getClass()), filePath +"已更新");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (null != in) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};

		Timer timer = new Timer();
		timer.schedule(task, TIME_INTERVAL, TIME_INTERVAL);
	}

	/**
	 * 获取文件当前的MD5值，出错时返回空串
	 */
	private String newMD5Str() {
		try {
			return check.getFileMD5String(new File(filePath));
		} catch (Exception e) {
			e.printStackTrace();
			// An empty result differs from any digest that was computed successfully, so the timer
			// task then tries to reload. That attempt's error is printed and the old digest is
			// kept, so the attempt repeats each tick.
			return "";
		}

	}

	/**
	 * 获取动态属性文件对象
	 */
	public Properties getProps() {
		// Returns the live object the timer thread reloads into; for .xml files this is null,
		// since props is only created for .properties.
		return props;
	}

	/**
	 * 根据key获取value
	 */
	public String getProValue(String key) {
		return props.getProperty(key);
	}
	
	/**
	 * 根据指定的key，获取到对应调用API的sql
	 * 
	 * @param sqlName action节点下子节点的名称
	 * @return 对应的sql，找不到节点时为空串或null
	 */
	public String getActionSql(String sqlName) {
		String parentName = "action";
		String sql = "";
		// Checked on every call, so deleting the file makes this throw even though doc is still in
		// memory.
		if (!(new File(filePath).exists())) {
			throw new IllegalStateException("can not find " + fileName + " in classpath");
		}
		Element root = null;
		if (doc != null) {
			root = doc.getRootElement();
		}
		Element sqlNode = null;
		if (root != null) {
			sqlNode = root.element(parentName);
		}
		if (sqlNode != null) {
			// Trimmed text of the named child under action; null if that child is absent. A
			// missing doc, root or action leaves the empty string.
			sql = sqlNode.elementTextTrim(sqlName);
		}
		return sql;
	}

}
