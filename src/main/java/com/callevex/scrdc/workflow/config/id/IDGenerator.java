package com.callevex.scrdc.workflow.config.id;

/**
 * 流程相关表主键生成 策略类
 *
 */
public class IDGenerator {

    /**
     * 表主键生成模式，可选两种 底层匹配使用
     * <p>
     * 1.snowflake16 程序中使用常量
     * 2.uniquetable   查看表配置
     */
    public final static String ID_GENERATOR = "snowflake16";
    /**
     * ID_GENERATOR=="snowflake16"时 生效
     * 表主键生成全类名
     */
    public final static String ID_STRATEGY = "com.callevex.scrdc.workflow.config.id.SnowFlakeIdGenerator";

}
