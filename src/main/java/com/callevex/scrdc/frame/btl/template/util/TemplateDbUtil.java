/*
 * Reads a table's column metadata for the code generator and turns it into default form and grid
 * settings. queryColumns checks the table name, runs a select limited to one row only to get its
 * ResultSetMetaData, and hands the open connection to getColumns. getColumns joins that metadata
 * with the JDBC primary-key and column listings, building one map per column with a camelCase
 * field name, a ColumnType and flags derived from whether the column is a key or a BaseEntity
 * field. queryColumns closes the connection in its finally block.
 */
package com.callevex.scrdc.frame.btl.template.util;

import com.callevex.scrdc.frame.btl.template.common.ButtonType;
import com.callevex.scrdc.frame.btl.template.common.ColumnType;
import com.callevex.scrdc.frame.btl.template.common.DataSourceHolder;
import com.callevex.scrdc.frame.btl.template.common.DataSourceInfo;
import com.callevex.scrdc.frame.btl.template.common.QueryType;
import com.callevex.scrdc.frame.btl.template.common.ValidateType;
import com.callevex.scrdc.frame.webframe.core.entity.BaseEntity;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * 功能描述：工具类，作用：获取列名
 */
public class TemplateDbUtil {

	private static final Logger log = LoggerFactory.getLogger(TemplateDbUtil.class);
	
	/**
	 * An underscore followed by one word character, which studlyCapsFormat replaces with that
	 * character upper-cased.
	 */
	private  static final Pattern linePattern = Pattern.compile("_(\\w)");

	// 表名只允许字母、数字、下划线、$ 和点号，防止拼接SQL注入
	private static final Pattern tableNamePattern = Pattern.compile("[\\p{L}\\p{N}_$.]+");
	
	public static List queryColumns(DataSourceInfo info, String tableName) throws Exception {
		List columns = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		DataSource ds = DataSourceHolder.INST.getDataSource(info);
		// A null name or one with spaces, quotes or semicolons throws IllegalArgumentException
		// before any connection is opened.
		if (tableName == null || !tableNamePattern.matcher(tableName).matches()) {
			throw new IllegalArgumentException("非法表名:" + tableName);
		}
		String sql = "select * from " + tableName;

		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(sql);
			// Only the column metadata is needed, so at most one row is fetched.
			ps.setMaxRows(1);
			rs = ps.executeQuery();

			columns = getColumns(conn, tableName, rs.getMetaData());

		} catch (Exception e) {
			log.error("获取列名失败", e);
			// Rethrown after logging, so the caller sees the original exception type.
			throw e;
		} finally {
			close(conn, ps, rs);
		}
		log.debug("获取列名成功:{}",columns);
		return columns;

	}

	private static List getColumns(Connection conn, String tableName, ResultSetMetaData rsmd) throws SQLException {
		ResultSet rs = null;

		List list = new ArrayList();

		// 主键
		try {
			List primaryKeys = new ArrayList();
			// Null catalog and schema; the table name is passed as given, so it must match the
			// case the database stores.
			rs = conn.getMetaData().getPrimaryKeys(null, null, tableName);
			while (rs.next()) {
				primaryKeys.add(rs.getString("COLUMN_NAME"));
			}
			rs.close();

			// 获取Java对象的字段信息
			List baseFields = new ArrayList<>();
			// getFields returns public fields, inherited ones included; their names are later
			// compared with the camelCase column names.
			Field[] fields = BaseEntity.class.getFields();
			for (Field field : fields) {
				baseFields.add(field.getName());
			}
			
			rs = conn.getMetaData().getColumns(null, "%", tableName, "%");
			while (rs.next()) {
				// The output follows the order of the metadata rows, keeping only columns whose
				// label matches one in the select exactly, case included.
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					if (rsmd.getColumnLabel(i).equals(rs.getString("COLUMN_NAME"))) {
						int index = i;
						// i and rs change while looping, so these effectively final copies are
						// what the anonymous map can capture.
						ResultSet colSet = rs;
						boolean isPrimaryKey = primaryKeys.contains(rsmd.getColumnLabel(index));
								
						// A primary key is hidden, not updatable, and not shown in the grid or
						// form; a column named like a BaseEntity field is hidden only from the
						// form and editing.
						list.add(new HashMap() {
							{
								put("columnName", rsmd.getColumnLabel(index));																///数据库字段名
								put("paramName", studlyCapsFormat(rsmd.getColumnLabel(index)));												///java字段名
								put("columnType", resetColumnType(rsmd.getColumnClassName(index)));											///java字段类型
								put("queryType", QueryType.Equal);																			/// 查询类型
								put("validateType", ValidateType.Text);																		/// 类型校验类型
								put("buttonType", isPrimaryKey ? ButtonType.HIDDEN : ButtonType.TEXT);										///表单控件类型
								put("insertable", "true");																					///表单新增
								put("updatable", !isPrimaryKey ? "true":"false");															///表单更新
								put("gridShow", !isPrimaryKey ? "true":"false");												///表格列表显示
								put("formShow", !isPrimaryKey && !baseFields.contains(studlyCapsFormat(rsmd.getColumnLabel(index))) ? "true":"false");///表单显示
								put("insertable", "true");																					///表单插入
								put("editable", !isPrimaryKey && !baseFields.contains(studlyCapsFormat(rsmd.getColumnLabel(index))) ? "true":"false");	///表单编辑
								// When REMARKS is empty, the column name itself becomes the
								// description.
								put("columnDescription", StringUtils.isEmpty(colSet.getString("REMARKS"))? rsmd.getColumnLabel(index) : colSet.getString("REMARKS"));///字段描述
								put("primaryKey", isPrimaryKey ? "true":"false");																///是否为主键
							};
						});
						break;
					}
				}
			}
		} catch (Exception e) {
			log.error("获取列名失败", e);
			throw e;
		} finally {
			// Closes only the metadata ResultSet; the connection belongs to queryColumns.
			close(null, null, rs);
		}

		return list;
	}

	/**
	 * E.g. "java.lang.Integer" gives simple name "Integer" and the matching ColumnType constant; a
	 * class that cannot be loaded or has no matching constant falls back to ColumnType.String.
	 */
	private static ColumnType resetColumnType(String className) {
		ColumnType ct = null;
		try {
			Class clazz = Class.forName(className);
			String name = clazz.getSimpleName();
			ct = ColumnType.valueOf(name);
		} catch (ClassNotFoundException e) {
			log.info("未找到相应java类，返回String", e);
			ct = ColumnType.String;
		} catch (IllegalArgumentException e) {
			log.info("ColumnType未找到匹配类型{}，返回String", className);
			ct = ColumnType.String;
		}
		return ct;
	}

	/**
	 * Each resource is closed separately, in reverse order of opening, so a failure on one still
	 * lets the others close; errors are logged, never thrown.
	 */
	private static void close(Connection conn, Statement stm, ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				log.error(e.getMessage());
			}
		}
		if (stm != null) {
			try {
				stm.close();
			} catch (SQLException e) {
				log.error(e.getMessage());
			}
		}
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				log.error(e.getMessage());
			}
		}

	}

	/**
	 * Lower-cases first, so "USER_NAME" becomes "user_name" and then "userName"; a trailing
	 * underscore has no following character and stays.
	 */
	private static String studlyCapsFormat(String str) {
		str = str.toLowerCase();
		Matcher matcher = linePattern.matcher(str);
		StringBuffer sb = new StringBuffer();
		while(matcher.find()){
			matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
