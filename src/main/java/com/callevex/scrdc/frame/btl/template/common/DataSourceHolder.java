package com.callevex.scrdc.frame.btl.template.common;

import com.alibaba.druid.pool.DruidDataSource;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum  DataSourceHolder {

    INST;

    private static final Logger log = LoggerFactory.getLogger(DataSourceHolder.class);

    private List<DataSource> hikariDataSourceList = new ArrayList<>();

    public synchronized DataSource getDataSource(DataSourceInfo info) {
        try {
            if(hikariDataSourceList.size() == 0) {
                DruidDataSource hds = new DruidDataSource();
                hds.setDriverClassName("com.mysql.jdbc.Driver");
                // strip the "jdbc:log4" prefix of log4jdbc urls
                if(info.getUrl().startsWith("jdbc:log4")){
                    hds.setUrl(info.getUrl().substring(9));
                }else {
                    hds.setUrl(info.getUrl());
                }
                hds.setUsername(info.getUsername());
                hds.setPassword(info.getPassword());
                hds.setMaxActive(10);
                hds.setMinIdle(1);
                hikariDataSourceList.add(hds);
            }
        } catch (Exception e) {
            log.error("获取数据库连接出错", e);
        }
        return hikariDataSourceList.get(0);
    }
}
