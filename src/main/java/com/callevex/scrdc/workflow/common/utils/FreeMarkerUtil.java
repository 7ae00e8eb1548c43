/*
 * Renders FreeMarker templates, either from an inline string into a String, or from a file under
 * the classpath root into a String or a UTF-8 file. A lazily created shared instance holds two
 * configurations. config is made by configInstance at the start of each file-based method, and
 * strcfg is made on the first genString call. Rendering errors are logged or printed and reported
 * as null or false rather than thrown.
 */
package com.callevex.scrdc.workflow.common.utils;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class FreeMarkerUtil {
	private static final Logger logger = LoggerFactory.getLogger(FreeMarkerUtil.class);

	private static FreeMarkerUtil instance;
	private Configuration config;
	private Configuration strcfg;

	private String tempPath="\\config\\ftl\\";

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static FreeMarkerUtil instance() {
		if (instance == null) {
			instance = new FreeMarkerUtil();
		}
		return instance;
	}

	/**
	 * Templates load from the directory the class loader resolves for the empty resource name,
	 * which is the classpath root. If that fails, the error is logged but config stays set, so
	 * later calls do not retry.
	 */
	private void configInstance() {
		if (config == null) {
			config = new Configuration(Configuration.VERSION_2_3_23);
			config.setDefaultEncoding("UTF-8");
			try {
				config.setDirectoryForTemplateLoading(
						new File(getClass().getClassLoader().getResource("").getPath()));
			} catch (IOException e) {
				logger.error("I/O 错误!", e);
			}
		}
	}

	/**
	 * Synchronized because each call installs its own loader on the shared strcfg under the fixed
	 * name "myTemplate"; two calls at once could render each other's template.
	 */
	public synchronized String genString(String templateStr,Map propMap){
		if (strcfg == null) {
			strcfg = new Configuration(Configuration.VERSION_2_3_23);
			strcfg.setDefaultEncoding("UTF-8");
			strcfg.setNumberFormat("#");     //防止输出数字时出现逗号分隔符
		}
		if(StringUtils.isEmpty(templateStr)){//如果空对象直接返回
			return templateStr;
		}
		StringTemplateLoader stringLoader = new StringTemplateLoader();
		stringLoader.putTemplate("myTemplate", templateStr);
		strcfg.setTemplateLoader(stringLoader);
		try {
			Template template = strcfg.getTemplate("myTemplate","utf-8");
			StringWriter writer = new StringWriter();
			try {
				template.process(propMap, writer);
				return writer.toString();
			} catch (TemplateException e) {
				e.printStackTrace();
				// Template errors print a stack trace and yield null; I/O errors fall through to
				// the final null.
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/*
	 * templateFileName:类路径根目录下的模板文件
	 */
	public String geneFileStr(String templateFileName, Map propMap) {
		configInstance();
		StringWriter out = new StringWriter();
		try {
			// The name is resolved relative to the classpath root directory set in configInstance.
			Template tmp = config.getTemplate(templateFileName); // 文件名
			tmp.setEncoding("UTF-8");
			tmp.process(propMap, out);
		} catch (IOException e) {
			logger.error("I/O 错误!", e);
			return null;
		} catch (TemplateException e) {
			logger.error("模板错误!", e);
			return null;
		}
		return out.getBuffer().toString();
	}

	/*
	 * templateFileName:类路径根目录下的模板文件
	 * htmlFilePath：生成文件路径：最后一个字符不能为/
	 * htmlFileName: 生成文件名
	 */
	public boolean geneHtmlFile(String templateFileName, Map propMap, String htmlFilePath, String htmlFileName) {
		configInstance();
		FileOutputStream fileout = null;
		try {
			Template tmp = config.getTemplate(templateFileName);
			tmp.setEncoding("UTF-8");
			// Path and name are joined with "/", so "out/html" and "a.html" give
			// "out/html/a.html"; an existing file is overwritten.
			File afile = new File(htmlFilePath + "/" + htmlFileName);
			if (!afile.exists()) {
				afile.getParentFile().mkdirs();
				afile.createNewFile();
			}
			fileout = new FileOutputStream(afile);
			Writer out = new BufferedWriter(new OutputStreamWriter(fileout, "UTF-8"));
			// On a template error, the file may already hold partial output.
			tmp.process(propMap, out);
			out.flush();
			out.close();
		} catch (TemplateException e) {
			logger.error("模板错误!", e);
			return false;
		} catch (IOException e) {
			logger.error("I/O 错误!", e);
			return false;
		} finally {
			if (fileout != null) {
				try {
					fileout.close();
				} catch (IOException e) {
					logger.error("I/O 错误!", e);
				}
			}
		}
		return true;
	}

	/**
	 * 创建路径
	 *
	 * @param aParentDir
	 *            父路径（aParentDir）:最后一个字符不能为/
	 * @param aSubDir
	 *            子路径（aSubDir）:直接拼接在父路径之后
	 * @return true：成功；false：失败
	 */
	public boolean creatDirs(String aParentDir, String aSubDir) {
		// Only the sub-path is created, and the result is false when the parent directory is
		// missing. Example: "/data" and "/out/a" make "/data/out/a".
		File aFile = new File(aParentDir);

		if (aFile.exists()) {// 目录，已经存在
			File aSubFile = new File(aParentDir + aSubDir);

			if (!aSubFile.exists()) {
				// Returns the mkdirs result, which is true when all missing levels were made.
				return aSubFile.mkdirs();
			} else {
				return true;
			}

		} else {// 父目录，不存在
			return false;
		}
	}

	public static void main(String args[]) {
		FreeMarkerUtil.instance();
	}
}
