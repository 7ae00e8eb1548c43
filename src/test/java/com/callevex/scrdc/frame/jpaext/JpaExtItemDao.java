/*
 * Repository over `JpaExtItem` that combines `@SqlId` methods with inherited base-repository
 * operations and one derived query. Each `@SqlId` method takes its SQL from a markdown template
 * whose id is the entity name, a dot and the method name.
 */
package com.callevex.scrdc.frame.jpaext;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.anno.SqlLike;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

import lombok.Data;

public interface JpaExtItemDao extends BaseJpaRepository<JpaExtItem, Long> {

    @SqlId
    Page<JpaExtItem> search(@SqlLike @Param("searchText") String searchText, Pageable pageable);

    @SqlId
    List<Map> qtyAtLeast(@Param("minQty") Integer minQty);

    @SqlId
    List<Long> ids();

    @SqlId
    List<Row> rows();

    @SqlId
    List<Long> idsIn(@Param("id") Long id, @Param("idList") List<Long> idList);

    @SqlId(isModify = true)
    @Transactional
    void rename(@Param("ids") List<Long> ids, @Param("itemName") String itemName);

    @SqlId
    List<JpaExtItem> missing();

    /**
     * Derived by name from the method, not from a markdown template.
     */
    List<JpaExtItem> findByItemName(String itemName);

    @Data
    class Row {
        private Long id;
        private String itemName;
    }
}
