/*
 * Stand-in for the MongoDB server: mongo-java-server with its in-memory backend on 127.0.0.1:27017.
 * seed(...) fills the manual run and the tests with documents of two ages and two types.
 */
package standin;

import java.util.Date;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {
	public static final int PORT = 27017;
	private static MongoServer server;

	public static synchronized void start() {
		if (server == null) {
			// The memory backend keeps documents only while this JVM runs, unlike a MongoDB
			// server, which stores them on disk.
			server = new MongoServer(new MemoryBackend());
			server.bind("127.0.0.1", PORT);
		}
	}

	/** Puts, in each named collection of opm_cache, documents of types t1 and t2, new and two days old. */
	@SuppressWarnings("deprecation")
	public static void seed(String... names) {
		long day = 24L * 60 * 60 * 1000;
		try (MongoClient client = new MongoClient("127.0.0.1", PORT)) {
			for (String name : names) {
				DBCollection c = client.getDB("opm_cache").getCollection(name);
				for (String type : new String[] { "t1", "t2" }) {
					c.insert(new BasicDBObject("type", type).append("createTime", new Date()));
					c.insert(new BasicDBObject("type", type).append("createTime", new Date(System.currentTimeMillis() - 2 * day)));
				}
				System.out.println("MongoDB stand-in: opm_cache." + name + " has " + c.count() + " documents, 2 of them two days old");
			}
		}
	}
}
