/*
 * Tests property reading and reloading, then pooled, JNDI and routed data sources. One test writes
 * a temporary properties file into the test classpath root, reads it through DynamicConfig,
 * rewrites it, and checks that the new value appears only after FreshConfigJob runs. The other
 * builds a named pool against a local MySQL database and destroys it. It then binds that pool in
 * an in-memory JNDI context for DataSourceFactory, and switches the Spring bean dynamicDataSource
 * between two databases by setting the DataSourceHolder key.
 */
package com.cyvolio.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.cyvolio.game.activity.config.Config;
import com.cyvolio.game.activity.config.DynamicConfig;
import com.cyvolio.game.activity.db.DataSourceFactory;
import com.cyvolio.game.activity.db.DataSourceHolder;
import com.cyvolio.game.activity.db.DataSourceManager;
import com.cyvolio.game.activity.job.FreshConfigJob;
import com.cyvolio.game.activity.utils.ContextUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Arrays;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** Settings and their reload; data sources */
public class DataTest {
	static final String URL = "jdbc:mysql://127.0.0.1:3306/acttest?useSSL=false";

	@Test
	public void readsSettingsAndReloadsChangedFiles() throws Exception {
		assertEquals("activity test config value", Config.getProperty("test_config"));
		// The nanoTime suffix gives a name not yet in the DynamicConfig cache, which lives as long
		// as the JVM.
		File file = new File(new File(DataTest.class.getResource("/").toURI()), "dynamic-" + System.nanoTime() + ".properties");
		file.deleteOnExit();
		Files.write(file.toPath(), "greeting=hello\nlist=a, b ,c\n".getBytes());
		DynamicConfig.Config conf = DynamicConfig.instance().newConfig(file.getName());
		assertEquals("hello", conf.getValue("greeting"));
		assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(conf.getValues("list")));
		Files.write(file.toPath(), "greeting=changed\n".getBytes());
		// Moving the time 2 seconds ahead makes the change visible to the reload even if the
		// rewrite falls within the same second as the first write.
		file.setLastModified(file.lastModified() + 2000);
		// Until a reload runs, readers still see the old values.
		assertEquals("hello", conf.getValue("greeting"));
		new FreshConfigJob().run();
		assertEquals("changed", conf.getValue("greeting"));
	}

	@Test
	public void poolsByKeyFindsInJndiAndRoutesByHolder() throws Exception {
		DataSourceManager.setDataSource("pool", "com.mysql.jdbc.Driver", URL, "game", "game");
		DataSource pool = DataSourceManager.getDataSource("pool");
		assertEquals("acttest", new JdbcTemplate(pool).queryForObject("select database()", String.class));
		// Once destroyed, the key is unknown and getDataSource throws SQLException.
		DataSourceManager.destroyDataSource("pool");
		try {
			DataSourceManager.getDataSource("pool");
			fail();
		} catch (SQLException e) {
			// 已销毁
		}

		// These settings select simple-jndi's memory context, shared so that a later
		// InitialContext sees this binding.
		System.setProperty("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		new InitialContext().bind("java:comp/env/acttest", pool);
		// DataSourceFactory resolves the bare name "acttest" to the object bound under
		// java:comp/env, the very same instance.
		assertSame(pool, DataSourceFactory.instance().getDataSource("acttest"));
		try {
			DataSourceFactory.instance().getDataSource("nothere");
			fail();
		} catch (SQLException e) {
			// 找不到
		}

		JdbcTemplate routed = new JdbcTemplate((DataSource) ContextUtil.getBean("dynamicDataSource"));
		// The key picks the target database: "local_acttest" reaches acttest and "ds_hdxmgl"
		// reaches activity.
		DataSourceHolder.setHolder("local_acttest");
		assertEquals("acttest", routed.queryForObject("select database()", String.class));
		DataSourceHolder.setHolder("ds_hdxmgl");
		assertEquals("activity", routed.queryForObject("select database()", String.class));
		// Clears the key so later code on this thread does not route by it.
		DataSourceHolder.clearHolder();
	}
}
