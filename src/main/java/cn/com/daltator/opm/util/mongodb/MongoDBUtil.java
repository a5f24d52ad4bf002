/*
 * Removes expired documents from MongoDB collections by their createTime field. All calls share
 * one lazily created client, whose host and port, along with the database name, come from
 * PropertiesUtilSingle.
 */
package cn.com.daltator.opm.util.mongodb;

import cn.com.daltator.opm.util.PropertiesUtilSingle;

import java.util.Date;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.MongoClient;

/**
 * mongodb 工具类，连接参数取自opm.properties（mongodb.host、mongodb.port、mongodb.db）
 */
public class MongoDBUtil {
	private static MongoClient client;

	/**
	 * synchronized so that concurrent first calls create only one client; the database name is
	 * read again on every call.
	 */
	private static synchronized DB getDB() {
		PropertiesUtilSingle p = PropertiesUtilSingle.getInstance();
		if (client == null) {
			client = new MongoClient(p.getProValue("mongodb.host"), Integer.parseInt(p.getProValue("mongodb.port")));
		}
		return client.getDB(p.getProValue("mongodb.db"));
	}

	/**
	 * 删除集合中创建时间(createTime)早于min分钟前的数据
	 */
	public static void delByCreateTime(String collectionName, long min) {
		getDB().getCollection(collectionName).remove(expired(min));
	}

	/**
	 * 删除集合中类型为type且创建时间早于min分钟前的数据
	 */
	public static void delByCreateTime(String collectionName, long min, String type) {
		getDB().getCollection(collectionName).remove(expired(min).append("type", type));
	}

	/**
	 * 按opm.properties中mongodb.expireMinutes删除所有集合的过期数据
	 */
	public static void delAllcollectionByCreateTime() {
		long min = Long.parseLong(PropertiesUtilSingle.getInstance().getProValue("mongodb.expireMinutes"));
		for (String name : getDB().getCollectionNames()) {
			// Collections named system.* are skipped, so MongoDB's own collections are left alone.
			if (!name.startsWith("system.")) {
				delByCreateTime(name, min);
			}
		}
	}

	private static BasicDBObject expired(long min) {
		// min is a long, so the multiplication does not overflow int: 30 minutes gives a cutoff
		// 1,800,000 ms before now.
		Date before = new Date(System.currentTimeMillis() - min * 60 * 1000);
		// Matches documents whose createTime is strictly earlier than the cutoff; documents
		// without createTime do not match.
		return new BasicDBObject("createTime", new BasicDBObject("$lt", before));
	}
}
