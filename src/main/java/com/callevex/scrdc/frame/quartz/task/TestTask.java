/*
 * Sample job bean that offers two selectable methods. run takes no arguments and carries a preset
 * five-second cron. run1 takes one String parameter and logs it.
 */
package com.callevex.scrdc.frame.quartz.task;

import com.callevex.scrdc.frame.quartz.anno.Job;
import com.callevex.scrdc.frame.quartz.anno.JobMethod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@Job(name = "测试任务")
public class TestTask {

    private static final Logger log = LoggerFactory.getLogger(TestTask.class);


    @JobMethod(desc = "执行run方法", remark = "无参方法测试", cron = "0/5 * * * * ?")
    public void run() throws InterruptedException {
        // The ten-second sleep is longer than the five-second cron interval.
        Thread.sleep(10000);
        log.info("执行成功");
    }

    @JobMethod(desc = "执行run1方法", remark = "带参方法测试")
    public void run1(String param) {
        log.info("执行成功，参数为： {}", param);
    }
}
