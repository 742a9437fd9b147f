package com.evnevex.guide.data.entity;

import java.io.Serializable;

/**
 * Base of the entities the oldest screens keep through xUtils 2's DbUtils (Journey).
 */
public abstract class EntityBase implements Serializable {
}
