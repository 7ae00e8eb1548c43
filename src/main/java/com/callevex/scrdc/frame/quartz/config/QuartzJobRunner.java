/*
 * Runs once after the Spring application has started and hands every stored job returned by the
 * pause-is-false query to the manager for scheduling.
 */
package com.callevex.scrdc.frame.quartz.config;

import com.callevex.scrdc.frame.quartz.dao.BaseQuartzJobDao;
import com.callevex.scrdc.frame.quartz.helper.QuartzManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * 启动时重新调度已保存的未暂停任务
 */
@Component
public class QuartzJobRunner implements ApplicationRunner {

    @Autowired
    private BaseQuartzJobDao quartzJobDao;
    @Autowired
    private QuartzManager quartzManager;

    @Override
    public void run(final ApplicationArguments args) {
        // Paused jobs are not scheduled here; QuartzManager adds them later, on resume or on
        // run-now.
        quartzJobDao.findByPauseIsFalse().forEach(quartzManager::addJob);
    }
}
