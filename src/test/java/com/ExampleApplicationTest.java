/*
 * Boots the whole application on a random port. It then checks that the example config reports
 * model code "example" and that the database behind JdbcTemplate reports a MariaDB version.
 */
package com;

import static org.assertj.core.api.Assertions.assertThat;

import com.callevex.scrdc.frame.example.ExampleConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ExampleApplicationTest {

    @Autowired
    ExampleConfig exampleConfig;

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Test
    void programStartsAgainstMariaDb() {
        assertThat(exampleConfig.modelCode()).isEqualTo("example");
        // select version() returns the server's version string, and for MariaDB that string
        // contains "mariadb".
        assertThat(jdbcTemplate.queryForObject("select version()", String.class)).containsIgnoringCase("mariadb");
    }
}
