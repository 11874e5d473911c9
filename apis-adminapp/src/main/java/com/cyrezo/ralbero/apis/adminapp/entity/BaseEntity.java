package com.cyrezo.ralbero.apis.adminapp.entity;

/**
 * Base of the console's own entities: the shared columns (id, creator, modifier, create/update
 * time, deleted, delete time) and delete flags come from the commons BaseEntity.
 */
public class BaseEntity extends com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity {

    private static final long serialVersionUID = 1L;
}
