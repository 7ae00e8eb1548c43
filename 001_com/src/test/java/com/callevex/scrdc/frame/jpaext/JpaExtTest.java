package com.callevex.scrdc.frame.jpaext;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.jpaext.exception.JpaExtException;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class JpaExtTest {

    @Autowired
    JpaExtItemDao dao;

    List<Long> ids;

    @BeforeEach
    void data() {
        dao.deleteAllInBatch();
        ids = Stream.of("apple", "pineapple", "pear").map(name -> {
            JpaExtItem item = new JpaExtItem();
            item.setItemName(name);
            item.setQty(name.length());
            return dao.save(item).getId();
        }).collect(Collectors.toList());
    }

    @Test
    void sqlIdMethods() {
        Page<JpaExtItem> page = dao.search("apple", PageRequest.of(0, 1));
        assertThat(page.getTotalElements()).isEqualTo(2);
        assertThat(page.getContent()).extracting(JpaExtItem::getItemName).containsExactly("apple");
        // #if 为假时 :searchText 不在 sql 中, 也不绑定
        assertThat(dao.search(null, PageRequest.of(1, 2)).getContent()).extracting(JpaExtItem::getItemName).containsExactly("pear");

        assertThat(dao.qtyAtLeast(5)).extracting(m -> m.get("itemName"), m -> m.get("qty"))
                .containsExactly(tuple("apple", 5), tuple("pineapple", 9));
        assertThat(dao.ids()).isEqualTo(ids);
        assertThat(dao.rows()).extracting(JpaExtItemDao.Row::getId, JpaExtItemDao.Row::getItemName)
                .containsExactly(tuple(ids.get(0), "apple"), tuple(ids.get(1), "pineapple"), tuple(ids.get(2), "pear"));

        dao.rename(ids.subList(0, 2), "fig");
        assertThat(dao.findByItemName("fig")).extracting(JpaExtItem::getId).containsExactly(ids.get(0), ids.get(1));

        assertThatThrownBy(dao::missing).isInstanceOf(JpaExtException.class)
                .hasMessage("未匹配到sqlId=[JpaExtItem.missing]对应的sql模版,请检查配置.");
    }

    @Test
    void logicDeleteAndSaveNotNull() {
        dao.logicDelete(ids.get(0));
        assertThat(dao.findById(ids.get(0)).get().getLogicDelete()).isEqualTo(LogicDelete.Y);
        assertThat(dao.search(null, PageRequest.of(0, 10)).getContent()).extracting(JpaExtItem::getId).containsExactly(ids.get(1), ids.get(2));

        JpaExtItem change = new JpaExtItem();
        change.setId(ids.get(1));
        change.setQty(1);
        dao.saveNotNull(change);
        JpaExtItem saved = dao.findById(ids.get(1)).get();
        assertThat(saved.getItemName()).isEqualTo("pineapple");
        assertThat(saved.getQty()).isEqualTo(1);
    }
}
