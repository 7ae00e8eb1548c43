package com;

import static org.assertj.core.api.Assertions.assertThat;

import com.callevex.scrdc.frame.example.ExampleConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ExampleApplicationTest {

    @Autowired
    ExampleConfig exampleConfig;

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Autowired
    TestRestTemplate restTemplate;

    @Test
    void programStartsAgainstMariaDb() {
        assertThat(exampleConfig.modelCode()).isEqualTo("example");
        assertThat(jdbcTemplate.queryForObject("select version()", String.class)).containsIgnoringCase("mariadb");
        // 未登录：重定向到登录页
        assertThat(restTemplate.getForEntity("/", String.class).getBody()).contains("name=\"password\"");
    }
}
