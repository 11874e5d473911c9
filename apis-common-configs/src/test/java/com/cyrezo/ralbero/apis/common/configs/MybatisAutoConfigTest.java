/*
 * Checks the fill hook returned by MybatisAutoConfig's myMetaObjectHandler by calling insertFill
 * and updateFill directly on BaseEntity objects wrapped by SystemMetaObject, with no database or
 * MyBatis session. Insert must set createTime and updateTime and clear deleteTime. Update must set
 * updateTime, set deleteTime only on a row flagged deleted, and keep a deleteTime that is already
 * there.
 */
package com.cyrezo.ralbero.apis.common.configs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;

import java.util.Date;

import org.apache.ibatis.reflection.SystemMetaObject;
import org.junit.jupiter.api.Test;

/**
 * Insert/update fill rules of the shared MetaObjectHandler.
 */
class MybatisAutoConfigTest {

    private final MetaObjectHandler handler = new MybatisAutoConfig().myMetaObjectHandler();

    @Test
    void insertStampsTimesAndClearsDeleteTime() {
        // The row goes in with a non-null deleteTime, so the null check below shows that
        // insertFill clears it and does not merely leave it unset.
        BaseEntity row = new BaseEntity().setDeleteTime(new Date(0));
        handler.insertFill(SystemMetaObject.forObject(row));
        assertNotNull(row.getCreateTime());
        assertNotNull(row.getUpdateTime());
        assertNull(row.getDeleteTime());
    }

    @Test
    void updateStampsDeleteTimeOnlyOnceForDeletedRows() {
        BaseEntity live = new BaseEntity().setDeleted(BaseEntity.DELETE_FLAG_FALSE);
        handler.updateFill(SystemMetaObject.forObject(live));
        assertNotNull(live.getUpdateTime());
        assertNull(live.getDeleteTime());

        BaseEntity deleted = new BaseEntity().setDeleted(BaseEntity.DELETE_FLAG_TRUE);
        handler.updateFill(SystemMetaObject.forObject(deleted));
        assertNotNull(deleted.getDeleteTime());

        // Epoch zero can never equal a time stamped during the call, so the equality check proves
        // that updateFill kept the earlier value.
        Date first = new Date(0);
        BaseEntity deletedBefore = new BaseEntity().setDeleted(BaseEntity.DELETE_FLAG_TRUE).setDeleteTime(first);
        handler.updateFill(SystemMetaObject.forObject(deletedBefore));
        assertEquals(first, deletedBefore.getDeleteTime());
    }
}
