/*
 * Keeps the function registry used when expressions are evaluated. init must run first: it
 * instantiates every class in this package annotated with Functional, then loads Function
 * implementations from compiled classes in an external directory and adds them, keyed by
 * lowercased formula. getFunction resolves a function node's text against that registry.
 * checkAndGetFunctionParams validates a comma-separated argument list. getAllFunction builds its
 * list from the two function enums rather than from the registry.
 */
package com.callevex.scrdc.frame.report.parameter.expression.function;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ClassUtil;

import com.callevex.scrdc.frame.report.parameter.consts.DataFunctionEnum;
import com.callevex.scrdc.frame.report.parameter.consts.DateFunctionEnum;
import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.NodeType;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 函数加载表
 *
 */
public class Functions {
    private static final Logger LOG = LoggerFactory.getLogger(Functions.class);

    /**
     * Lowercased formula names of every registered function, built-in and external; this field is
     * null until init runs.
     */
    private static List<String> allFunctions;

    /**
     * Maps lowercased formula to its function instance for lookup by getFunction.
     */
    private static Map<String, Function> cache;

    /**
     * Holds only the accepted external functions, so getExternalFunctions can return them apart
     * from the built-ins.
     */
    private static Map<String, Function> externalFunctions;

    public static void init(String externalFunctionDir) {
        // 初始化系统内置函数
        allFunctions = new ArrayList<>();
        cache = new HashMap<>();

        LOG.info("开始加载系统内置函数");
        // Only annotated classes are picked up, and each needs a public no-argument constructor
        // because newInstance is called on it.
        Set<Class<?>> set = ClassUtil.scanPackageByAnnotation(Functions.class.getPackage().getName(), Functional.class);
        set.forEach((Class<?> clazz) -> {
            try {
                Function fnInst = (Function) clazz.newInstance();
                cache.put(fnInst.formula().toLowerCase(), fnInst);
                allFunctions.add(fnInst.formula().toLowerCase());
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                // A single built-in that fails to instantiate aborts the whole of init.
                throw new RuntimeException(e);
            }
        });

        // 初始化外部自定义函数
        LOG.info("开始加载外部自定义函数");
        Functions.externalFunctions = new HashMap<>();
        List<Function> externalFunctions = getCustomFunctionClasses(externalFunctionDir);
        if (CollectionUtil.isNotEmpty(externalFunctions)) {
            externalFunctions.stream().filter((Function f) -> null != f).forEach(f -> {
                String formula = f.formula().toLowerCase();
                // A built-in formula always wins over an external one with the same name. Because
                // accepted externals are added to allFunctions, a second external with an
                // already-used formula is also rejected.
                if (allFunctions.contains(formula)) {
                    LOG.warn("外部函数式{}和系统内置函数重复，排除该外部函数", formula);
                } else {
                    Functions.externalFunctions.put(formula, f);
                    cache.put(formula, f);
                    allFunctions.add(formula);
                }
            });
        }
    }

    /**
     * 获取扩展函数列表
     */
    public static Collection<Function> getExternalFunctions() {
        return externalFunctions.values();
    }

    /**
     * 获取扩展函数
     */
    private static List<Function> getCustomFunctionClasses(String dirPath) {
        File dir = new File(dirPath);
        // A missing directory or a plain file returns null, which init treats as having no
        // external functions.
        if (!dir.isDirectory()) {
            LOG.warn(dirPath + "必须是目录！");
            return null;
        }

        String parentPath = "file:" + dir.getAbsolutePath();
        // Backslashes are turned into forward slashes so that a Windows path such as C:\fn becomes
        // a usable file URL, file:C:/fn/.
        parentPath = parentPath.replaceAll("\\\\", "/");
        // 以 / 结尾，URLClassLoader 才会将其视为目录
        if (!parentPath.endsWith("/")) {
            parentPath = parentPath + "/";
        }

        LOG.info(parentPath);

        List<File> files = FileUtil.loopFiles(dir);
        if (CollectionUtil.isNotEmpty(files)) {
            List<String> classes = files.stream()
                    .filter((File f) -> f.getName().endsWith(".class"))
                    .map((File f) -> {
                        // The class name is the path relative to the directory with the
                        // 6-character ".class" suffix removed. For example, dir/com/x/MyFn.class
                        // gives "/com/x/MyFn", then ".com.x.MyFn", and the leading dot is stripped
                        // below.
                        return f.getAbsolutePath().substring(dir.getAbsolutePath().length(), f.getAbsolutePath().length() - 6)
                                .replaceAll("/", ".")
                                .replaceAll("\\\\", ".");
                    })
                    .collect(Collectors.toList());

            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

            // Using the context class loader as parent means Function resolves to the same
            // interface the application uses, so the isAssignableFrom check and the cast succeed.
            try (
                    URLClassLoader loader = new URLClassLoader(new URL[]{new URL(parentPath)},
                            classLoader, new URLStreamHandlerFactory() {
                        @Override
                        public URLStreamHandler createURLStreamHandler(String protocol) {
                            return null;
                        }
                    })
            ) {
                return classes.stream().map((String clazz) -> {
                    try {
                        clazz = clazz.startsWith(".") ? clazz.substring(1) : clazz;
                        LOG.info(clazz);
                        Class<?> cl = loader.loadClass(clazz);
                        // Classes that do not implement Function, and any class whose loading or
                        // instantiation fails, become null entries that init filters out.
                        if (Function.class.isAssignableFrom(cl)
                                && !(Function.class.equals(cl))) {
                            return (Function) cl.newInstance();
                        }
                    } catch (Exception e) {
                        LOG.error(e.getMessage(), e);
                    }
                    return null;
                }).collect(Collectors.toList());
            } catch (Exception e) {
                LOG.error(e.getMessage(), e);
            }
        }

        return null;
    }

    /**
     * 校验参数数量
     */
    public static List<Node> checkAndGetFunctionParams(List<Node> nodes) {
        // Each value node adds one and each comma subtracts one, so a valid list has exactly one
        // more value than commas. "a , b" gives 1, "a b" gives 2 and is rejected, and an empty
        // list gives 0 and is rejected.
        int sts = 0;
        List<Node> itemNodes = new ArrayList<>();
        for (Node n : nodes) {
            if (n.getType() == NodeType.NUMBER || n.getType() == NodeType.VARIABLE || n.getType() == NodeType.TEXT) {
                sts++;
                itemNodes.add(n);
            } else if (n.getType() == NodeType.QUALIFIER && n.getText().equals(",")) {
                sts--;
            } else {
                throw new RuntimeException(String.format("无法识别：%s", n.getText()));
            }
        }

        if (sts != 1) {
            throw new RuntimeException(String.format("函数参数无法识别：%s", Nodes.combineText(nodes)));
        }

        return itemNodes;
    }

    /**
     * 根据函数表达直接获取函数实例
     */
    public static Function getFunction(Node node) {
        // Lookup is case-insensitive because the registry keys were lowercased. A name that was
        // never registered passes the assertion and returns null.
        String text = node.getText().toLowerCase();
        assertFunction(text);
        return cache.get(text);
    }

    /**
     * 判断是否存在该函数
     */
    private static void assertFunction(String text) {
        if (allFunctions.contains(text) && !cache.containsKey(text)) {
            LOG.error("缺少函数 {} 的实现类", text);
            throw new RuntimeException(String.format("缺少函数 %s 的实现类", text));
        }
    }

    /**
     * 函数列表
     */
    public static List<Function> getAllFunction() {
        // This list is built from the DataFunctionEnum and DateFunctionEnum entries, so it does
        // not depend on init and does not include external functions.
        List<Function> list = new ArrayList<>();
        for (DataFunctionEnum e : DataFunctionEnum.values()) {
            list.add(e.getF());
        }
        for (DateFunctionEnum e : DateFunctionEnum.values()) {
            list.add(e.getF());
        }

        return list;
    }
}
