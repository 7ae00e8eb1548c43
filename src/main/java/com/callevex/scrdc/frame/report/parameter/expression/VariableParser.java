/*
 * Resolves a variable node to a value held in the current ParamData. The primary variable names a
 * data set looked up by layout and report, and an optional secondary variable picks from it either
 * an element by position or an attribute by name. preparse checks that the data set exists and
 * runs the secondary lookup once (except on a Stream, which can be read only once), so a bad index
 * or field throws there. parse repeats the lookup and returns the value, and both use
 * evalCollection for positions and evalObject for attributes.
 */
package com.callevex.scrdc.frame.report.parameter.expression;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callevex.scrdc.frame.report.parameter.ParseStatus;
import com.callevex.scrdc.frame.report.parameter.data.ParamData;
import com.callevex.scrdc.frame.report.parameter.expression.node.RefType;
import com.callevex.scrdc.frame.report.parameter.expression.node.VariableNode;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 参数解析器
 */
public class VariableParser {

	private static final Logger LOG = LoggerFactory.getLogger(VariableParser.class);

	public static ParseStatus preparse(VariableNode node) {
		// 预解析参数
		String layout = node.getLayout();
		String report = node.getReport();
		ParamData pd = ParamData.get();
		// 主参数
		String primaryKey = node.getPrimaryVariable();
		// A missing data set is reported as MISSING_PARAM, not thrown, so the caller decides how
		// to handle it.
		if (!pd.contains(primaryKey, layout, report)) {
			LOG.warn("不存在对应的数据集：{}", primaryKey);
			return ParseStatus.MISSING_PARAM;
		}
		// 有次级参数,解析次级参数
		if (null != node.getSecondaryVariable()) {
			// The lookup result is thrown away here, so these calls serve to make a non-numeric or
			// out-of-range index, or an unknown field, fail now by exception. A Stream can be read
			// only once, so its lookup is left to parse.
			if (RefType.REF_POSITION == node.getSecVarRefType()) {
				Object data = pd.get(primaryKey, layout, report);
				if (!(data instanceof Stream)) {
					evalCollection(data, node.getSecondaryVariable());
				}
			} else if (RefType.REF_ATTRIBUTE == node.getSecVarRefType()) {
				evalObject(pd.get(primaryKey, layout, report), node.getSecondaryVariable());
			} else {
				LOG.warn("变量[{}]无法识别", node.getText());
				return ParseStatus.MISSING_PARAM;
			}
		}
		return ParseStatus.SUCCESS;
	}

	/**
	 * Does no existence check of its own; with no secondary variable, the whole data set is
	 * returned as stored.
	 */
	public static Object parse(VariableNode node) {
		String layout = node.getLayout();
		String report = node.getReport();
		ParamData pd = ParamData.get();
		String priKey = node.getPrimaryVariable();
		String secKey = node.getSecondaryVariable();
		Object data = pd.get(priKey, layout, report);
		if (null == secKey) {
			return data;
		}
		// Every reference type other than REF_POSITION, including the ones preparse rejects, is
		// treated as an attribute lookup.
		if (RefType.REF_POSITION == node.getSecVarRefType()) {
			return evalCollection(data, secKey);
		}
		return evalObject(data, secKey);
	}

	private static Object evalCollection(Object data, String attrName) {
		// The position must be a decimal integer; text such as "x" throws NumberFormatException.
		int index = Integer.valueOf(attrName);
		Class<?> clazz = data.getClass();
		if (clazz.isArray()) {
			if (data instanceof String[]) {
				return ((String[]) data)[index];
			}
			Class<?> componentType = clazz.getComponentType();
			// Primitive arrays cannot be cast to Object[], so each primitive type is cast on its
			// own and the element is boxed on return.
			if (componentType.isPrimitive()) {
				if (componentType == byte.class) {
					return ((byte[]) data)[index];
				} else if (componentType == short.class) {
					return ((short[]) data)[index];
				} else if (componentType == int.class) {
					return ((int[]) data)[index];
				} else if (componentType == long.class) {
					return ((long[]) data)[index];
				} else if (componentType == float.class) {
					return ((float[]) data)[index];
				} else if (componentType == double.class) {
					return ((double[]) data)[index];
				} else if (componentType == boolean.class) {
					return ((boolean[]) data)[index];
				} else if (componentType == char.class) {
					return ((char[]) data)[index];
				}
			}
			return ((Object[]) data)[index];
		}
		// Walks the iterator while counting; index 3 on a two-element collection ends the loop
		// with count 2 and throws with both numbers in the message.
		if (data instanceof Iterable) {
			Iterator<?> it = ((Iterable<?>) data).iterator();
			int count = 0;
			while (it.hasNext()) {
				Object result = it.next();
				if (count == index) {
					return result;
				}
				++count;
			}
			throw new IllegalArgumentException(String.format("索引位置为%d，实际容量为%d", index, count));
		}
		if (data instanceof Stream) {
			// The stream is closed after use; if it has no element at the index, control falls
			// through to the String check and then to the final exception.
			try (Stream<?> stream = (Stream<?>) data) {
				Optional<?> op = stream.skip(index).findFirst();
				if (op.isPresent()) {
					return op.get();
				}
			}
		}
		// A String is parsed as JSON array text, so "[\"a\",\"b\"]" with index 1 gives "b"; a
		// parse error or out-of-range index becomes the rethrown RuntimeException.
		if (data instanceof String) {
			try {
				JSONArray arr = JSONArray.parseArray((String) data);
				return arr.get(index);
			} catch (Exception e) {
				LOG.error(e.getMessage(), e);
				throw new RuntimeException("数据集不是一个数组/集合/流");
			}
		}
		throw new RuntimeException("表达式解析失败");
	}

	/**
	 * A String is parsed as a JSON object and a Map is read by key; anything else must expose a
	 * public field of that name, since getField finds only public fields, inherited ones included.
	 */
	private static Object evalObject(Object data, String attrName) {
		if (data instanceof String) {
			JSONObject json = JSONObject.parseObject((String) data);
			return json.get(attrName);
		}
		if (data instanceof Map) {
			return ((Map<?, ?>) data).get(attrName);
		}
		try {
			Field f = data.getClass().getField(attrName);
			f.setAccessible(true);
			return f.get(data);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage());
		}
	}
}
