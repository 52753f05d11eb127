/*
 * Runs SQL text given at runtime, which may contain MyBatis dynamic tags and #{params.x}
 * placeholders, without any mapper. dynamicSelect opens a session from the SqlSessionFactory held
 * in the Spring context. analyzeSql wraps the text in <script> and has XMLLanguageDriver turn it
 * into a BoundSql with ? markers. execSql binds the values and runs the statement through plain
 * JDBC, and getResultSet copies each row into a map. The session is closed in dynamicSelect only
 * after every row has been copied out. testSql only parses the text and never executes it.
 */
package com.alsavan.common.dao;

import com.alsavan.common.mybatis.mapper.provider.SelectSqlProvider;
import com.alsavan.common.spring.SpringContextUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.scripting.xmltags.XMLLanguageDriver;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 动态生成Mybatis代码
 * */
public class DynamicMyBatis  {

	private static Logger logger = LoggerFactory.getLogger(DynamicMyBatis.class);

	private static final String paramsName = "params.";

	/**
	 * Returns true when the text parses as a MyBatis script and false on any exception; nothing
	 * reaches the database.
	 */
	private static boolean testSql(String sql) {
		try {
			SqlSessionFactory sqlSessionFactory = SpringContextUtils
					.getBean(SqlSessionFactory.class);
			sql = "<script>" + sql + "</script>";
			XMLLanguageDriver xmlLanguageDriver = new XMLLanguageDriver();
			xmlLanguageDriver.createSqlSource(sqlSessionFactory.getConfiguration(), sql, SelectSqlProvider.class);
			return true;
		} catch (Exception ee) {
			return false;
		}
	}

	/**
	 * Without a parameter map, execSql binds no parameters, so the SQL must contain no #{...}
	 * placeholders.
	 */
	public static List<Map<String, Object>> dynamicSelect(@Param(value = "sql") String sql) {
		return dynamicSelect(sql, null);
	}

	/**
	 * Any failure, including an SQLException from execSql, is rethrown wrapped in a
	 * RuntimeException, and the session is closed either way.
	 */
	public static List<Map<String, Object>> dynamicSelect(@Param(value = "sql") String sql, @Param(value = "params")  Map<String, Object> map) {
		SqlSession sqlSession = null;
		try {
			SqlSessionFactory sqlSessionFactory = SpringContextUtils.getBean(SqlSessionFactory.class);
			sqlSession = sqlSessionFactory.openSession();
			BoundSql boundSql = analyzeSql(sql, map, sqlSessionFactory);
			return execSql(boundSql, sqlSession, map);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			if (sqlSession!=null) {
				sqlSession.close();
			}
		}
	}

	private static List<Map<String, Object>> execSql(BoundSql boundSql, SqlSession sqlSession, Map<String, Object> map) throws SQLException {
		Connection conn = sqlSession.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			String sql = boundSql.getSql();
			pstmt = conn.prepareStatement(sql);
			logger.debug("==>  Preparing: " + sql);
			StringBuilder sb = new StringBuilder();
			// When the map is null, no parameter is bound, so the statement only runs if it has no
			// ? markers.
			if (map != null) {
				List<ParameterMapping> listParameterMapping = boundSql.getParameterMappings();
				// Mapping i fills JDBC index i+1, so this relies on BoundSql listing mappings in
				// the same order as the ? markers in the generated SQL.
				for (int i = 0; i < listParameterMapping.size(); i++) {
					ParameterMapping parameterMapping = listParameterMapping.get(i);
					if (i != 0) {
						sb.append(",");
					}
					// Removes "params." from the property to get the caller's key, e.g.
					// "params.userId" becomes "userId".
					String key = parameterMapping.getProperty().replace(paramsName, "");
					if (map.containsKey(key)) {
						pstmt.setObject(i + 1, map.get(key));
						sb.append(map.get(key));
					} else {
						// Keys not found in the caller's map are looked up among BoundSql's
						// additional parameters, where MyBatis keeps values created by dynamic
						// tags such as <foreach>.
						pstmt.setObject(i + 1, boundSql.getAdditionalParameter(parameterMapping.getProperty()));
						sb.append(boundSql.getAdditionalParameter(parameterMapping.getProperty()));
					}
				}
			}
			rs = pstmt.executeQuery();
			list = getResultSet(rs);
			// The bound values are logged comma-joined after the query has run, in the same order
			// they were bound.
			logger.debug("==>  Parameters: " + sb.toString());
			logger.debug("<==      Total: " + list.size());
		} finally {
			if (rs != null)
				rs.close();
			if (pstmt != null)
				pstmt.close();
			// The connection belongs to the session, which releases it when dynamicSelect closes it.
		}
		return list;
	}

	/**
	 * Each row becomes a HashMap keyed by column label, so aliases are kept; duplicate labels
	 * overwrite earlier ones. SQLExceptions are printed and thrown on, so no partial list is returned.
	 */
	private static List<Map<String, Object>> getResultSet(ResultSet rs) throws SQLException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> map = new HashMap<String, Object>();
				int columnCount = rsmd.getColumnCount();
				for (int i = 0; i < columnCount; i++) {
					String columnLabel = rsmd.getColumnLabel(i + 1);
					map.put(columnLabel, rs.getObject(i + 1));
				}
				list.add(map);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		}
		return list;
	}

	// 接收两个参数：第一个参数为动态sql,第二个参数为动态sql中需要额外传入参数
	private static BoundSql analyzeSql(@Param(value = "sql") String sql, @Param(value = "params") Map<String, Object> map,
			SqlSessionFactory sqlSessionFactory) {
		// The caller's map is nested under "params", which matches the #{params.x} form in the SQL
		// and the prefix removed in execSql.
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("params", map);
		// The <script> wrapper makes XMLLanguageDriver parse the text as dynamic XML SQL, so tags
		// such as <if> and <foreach> are evaluated against map2.
		sql = "<script>" + sql + "</script>";
		XMLLanguageDriver xmlLanguageDriver = new XMLLanguageDriver();
		// 相当于调用SqlSourceBuilder.build()
		SqlSource sqlSource = xmlLanguageDriver.createSqlSource(sqlSessionFactory.getConfiguration(), sql, SelectSqlProvider.class);
		// 相当于调用DynamicSqlSource().getBoundSql
		return sqlSource.getBoundSql(map2);
	}

}
