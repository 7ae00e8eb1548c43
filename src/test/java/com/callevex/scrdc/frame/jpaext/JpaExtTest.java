/*
 * Checks the jpaext repository extension against a real table. Each case starts from exactly three
 * saved items, so their ids and quantities are known: apple 5, pineapple 9, pear 4. The cases
 * cover template-backed queries, binding of parameters a template leaves out, updates, and the
 * error for an unknown SQL id. They also cover which jar folders the SQL manager loads for a given
 * database, plus logical delete and partial save. The jar case re-initializes the shared
 * `SqlIdManager` singleton, then re-runs the factory initialization so later cases see the normal
 * SQL set.
 */
package com.callevex.scrdc.frame.jpaext;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import com.callevex.scrdc.frame.jpaext.config.JpaExtFactory;
import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.jpaext.exception.JpaExtException;
import com.callevex.scrdc.frame.jpaext.sql.SqlIdManager;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.orm.jpa.vendor.Database;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class JpaExtTest {

    @Autowired
    JpaExtItemDao dao;
    @Autowired
    JpaExtFactory jpaExtFactory;

    List<Long> ids;

    @BeforeEach
    void data() {
        dao.deleteAllInBatch();
        // Each quantity is the name's length, and `ids` keeps insertion order, which the order
        // assertions below rely on.
        ids = Stream.of("apple", "pineapple", "pear").map(name -> {
            JpaExtItem item = new JpaExtItem();
            item.setItemName(name);
            item.setQty(name.length());
            return dao.save(item).getId();
        }).collect(Collectors.toList());
    }

    @Test
    void sqlIdMethods() {
        // Page 0 of size 1: the total is 2 (apple and pineapple match), but only apple is
        // returned.
        Page<JpaExtItem> page = dao.search("apple", PageRequest.of(0, 1));
        assertThat(page.getTotalElements()).isEqualTo(2);
        assertThat(page.getContent()).extracting(JpaExtItem::getItemName).containsExactly("apple");
        // #if 为假时 :searchText 不在 sql 中, 也不绑定
        assertThat(dao.search(null, PageRequest.of(1, 2)).getContent()).extracting(JpaExtItem::getItemName).containsExactly("pear");

        // With minQty 5, apple (5) and pineapple (9) qualify; pear (4) does not.
        assertThat(dao.qtyAtLeast(5)).extracting(m -> m.get("itemName"), m -> m.get("qty"))
                .containsExactly(tuple("apple", 5), tuple("pineapple", 9));
        assertThat(dao.ids()).isEqualTo(ids);
        assertThat(dao.rows()).extracting(JpaExtItemDao.Row::getId, JpaExtItemDao.Row::getItemName)
                .containsExactly(tuple(ids.get(0), "apple"), tuple(ids.get(1), "pineapple"), tuple(ids.get(2), "pear"));
        // :id 不在 sql 中（:idList 不算）, 不绑定
        assertThat(dao.idsIn(null, ids.subList(1, 3))).isEqualTo(ids.subList(1, 3));
        // With an id given, only that id is returned, even though the list holds all three.
        assertThat(dao.idsIn(ids.get(1), ids)).containsExactly(ids.get(1));

        // Renames the first two rows; the derived query then finds both by the new name.
        dao.rename(ids.subList(0, 2), "fig");
        assertThat(dao.findByItemName("fig")).extracting(JpaExtItem::getId).containsExactly(ids.get(0), ids.get(1));

        // The message names the computed SQL id, entity name plus method name.
        assertThatThrownBy(dao::missing).isInstanceOf(JpaExtException.class)
                .hasMessage("未匹配到sqlId=[JpaExtItem.missing]对应的sql模版,请检查配置.");
    }

    @Test
    void sqlInJarLoadsOnlyCommonAndDatabaseFolders(@TempDir Path dir) throws Exception {
        Path jar = dir.resolve("sql.jar");
        // Builds a jar holding `common` and `oracle` folders, each with an explicit directory
        // entry and one markdown file. The file text is the SQL id, a `===` line, then the SQL.
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            for (String folder : new String[]{"common", "oracle"}) {
                out.putNextEntry(new JarEntry("jarsql/" + folder + "/"));
                out.putNextEntry(new JarEntry("jarsql/" + folder + "/JarItem.md"));
                out.write(("JarItem." + folder + "\n===\nselect 1\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (URLClassLoader jarLoader = new URLClassLoader(new URL[]{jar.toUri().toURL()}, loader)) {
            // `init` finds resources through the context class loader, so the jar loader is
            // installed first and restored in `finally`, even if `init` fails.
            Thread.currentThread().setContextClassLoader(jarLoader);
            // Initialized for MySQL, only `common` and the MySQL folder are loaded, so the oracle
            // file is skipped.
            SqlIdManager.INIST.init("jarsql", false, Database.MYSQL);
        } finally {
            Thread.currentThread().setContextClassLoader(loader);
            // The manager now holds only jar SQL, so the factory's initialization is re-run for
            // the other cases.
            jpaExtFactory.afterPropertiesSet();
        }
        assertThat(SqlIdManager.INIST.getSqlSource("JarItem.common")).isNotNull();
        assertThat(SqlIdManager.INIST.getSqlSource("JarItem.oracle")).isNull();
    }

    @Test
    void logicDeleteAndSaveNotNull() {
        // After a logical delete, the row still exists, flagged `Y`, and the template search no
        // longer returns it.
        dao.logicDelete(ids.get(0));
        assertThat(dao.findById(ids.get(0)).get().getLogicDelete()).isEqualTo(LogicDelete.Y);
        assertThat(dao.search(null, PageRequest.of(0, 10)).getContent()).extracting(JpaExtItem::getId).containsExactly(ids.get(1), ids.get(2));

        JpaExtItem change = new JpaExtItem();
        change.setId(ids.get(1));
        change.setQty(1);
        // Only non-null fields are written: qty changes to 1 while itemName, null in `change`,
        // stays "pineapple".
        dao.saveNotNull(change);
        JpaExtItem saved = dao.findById(ids.get(1)).get();
        assertThat(saved.getItemName()).isEqualTo("pineapple");
        assertThat(saved.getQty()).isEqualTo(1);
    }
}
