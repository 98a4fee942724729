/*
 * Runs a select over the table named after an entity class, with the where text and arguments
 * taken from a QueryFilterVO and rows mapped onto the class by property name. The data source key
 * comes from the class's DataSourceType annotation.
 */
package com.cyvolio.game.activity.service;

import com.cyvolio.game.activity.annotation.DataSourceType;
import com.cyvolio.game.activity.db.DataSourceHolder;
import com.cyvolio.game.activity.vo.QueryFilterVO;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 通用查询：表名为类名小写，数据源为类上@DataSourceType指定的key
 */
public class CommonService {
	private JdbcTemplate jdbcTemplate;

	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public <T> List<T> queryObjList(Class<T> clazz, QueryFilterVO filter) {
		// Jobschedule gives "select * from jobschedule where 1=1" plus the filter; "1=1" lets
		// every filter fragment begin with " and" or " or".
		String sql = "select * from " + clazz.getSimpleName().toLowerCase() + " where 1=1" + filter.getFilter();
		DataSourceType type = clazz.getAnnotation(DataSourceType.class);
		String old = DataSourceHolder.getHolder();
		// An unannotated class sets the key to null for this query.
		DataSourceHolder.setHolder(type == null ? null : type.value());
		try {
			return jdbcTemplate.query(sql, new BeanPropertyRowMapper<T>(clazz), filter.getArgs().toArray());
		} finally {
			// The caller's previous key is restored even when the query throws.
			DataSourceHolder.setHolder(old);
		}
	}
}
