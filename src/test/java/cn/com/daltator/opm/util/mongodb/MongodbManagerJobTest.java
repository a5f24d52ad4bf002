package cn.com.daltator.opm.util.mongodb;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import cn.com.daltator.opm.util.DBToolkit;

import java.sql.Connection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;

import standin.MongoStandIn;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("file:src/main/webapp/WEB-INF/spring-mvc.xml")
@SuppressWarnings("deprecation")
public class MongodbManagerJobTest {
	private static MongoClient client;
	@Autowired
	private WebApplicationContext wac;
	private MockMvc mvc;

	@BeforeClass
	public static void startStandIn() {
		// MongoStandIn.start binds the server only once per JVM, so the client below always finds
		// it on its fixed port.
		MongoStandIn.start();
		client = new MongoClient("127.0.0.1", MongoStandIn.PORT);
	}

	@Before
	public void setUp() {
		mvc = MockMvcBuilders.webAppContextSetup(wac).build();
		// Dropping before seeding gives each test exactly four documents per collection, whatever
		// an earlier test or run left.
		coll("a").drop();
		coll("b").drop();
		MongoStandIn.seed("a", "b");
	}

	private static DBCollection coll(String name) {
		return client.getDB("opm_cache").getCollection(name);
	}

	/**
	 * The reply is matched exactly and joins the three parameters without separators, as in
	 * "collectionName = atype = nullmin = 60"; a null type appears as "null".
	 */
	private void exec(String collection, String type, String answer) throws Exception {
		mvc.perform(get("/mongodbManagerJob/exec").param("collectionName", collection).param("min", "60")
				.param("type", type)).andExpect(content().string(answer));
	}

	@Test
	public void purgesExpiredDocuments() throws Exception {
		// With min 60, collection a loses its two two-day-old documents while b keeps all four.
		exec("a", null, "任务执行成功--collectionName = atype = nullmin = 60");
		assertEquals(2, coll("a").count());
		assertEquals(4, coll("b").count());

		// Type t1 limits the purge to b's old t1 document, so 3 remain, both t2 documents among
		// them.
		exec("b", "t1", "任务执行成功--collectionName = btype = t1min = 60");
		assertEquals(3, coll("b").count());
		assertEquals(2, coll("b").count(new BasicDBObject("type", "t2")));

		// setUp reseeds a and b to four documents each. ALLCOLLECTION then purges both, leaving
		// only the two per collection created within the last hour (3600000 ms).
		setUp();
		exec("ALLCOLLECTION", null, "任务执行成功--collectionName = ALLCOLLECTIONtype = nullmin = 60");
		assertEquals(2, coll("a").count(new BasicDBObject("createTime", new BasicDBObject("$gt", new Date(System.currentTimeMillis() - 3600000L)))));
		assertEquals(2, coll("a").count());
		assertEquals(2, coll("b").count());
	}

	@Test
	public void failureIsSavedInSysLog() throws Exception {
		// SYS_LOG is emptied first so that the single row read afterwards is the one this failed
		// run wrote. An empty collection name makes the job answer with its error text, which is
		// also the row's CONTENT.
		Connection conn = DBToolkit.getConnection(DBToolkit.DB_PREFIX_OPM);
		DBToolkit.executeSQL(conn, "DELETE FROM SYS_LOG");
		exec("", null, "清除过期缓存mongodb出错--collectionName = type = nullmin = 60");
		List<Map> rows = DBToolkit.queryForList(conn, "SELECT * FROM SYS_LOG");
		DBToolkit.closeConnection(conn);
		assertEquals(1, rows.size());
		assertEquals("清除过期缓存mongodb", rows.get(0).get("MODULE_NAME"));
		assertEquals("系统", rows.get(0).get("TYPE"));
		assertEquals("清除过期缓存mongodb出错--collectionName = type = nullmin = 60", rows.get(0).get("CONTENT"));
	}
}
