/*
 * Base for local table entities, holding the integer id every row has.
 */
package com.ixvolio.app.db.entities;

import java.io.Serializable;

/**
 * 本地表实体基类：自增主键 id
 */
public abstract class EntityBase implements Serializable {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
