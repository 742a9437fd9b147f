/*
 * Serializable holder that carries a single SchemaTools.BaseAction.
 */
package com.evnevex.guide.rms.bean;

import app.util.SchemaTools;

import java.io.Serializable;

public class ResActionEvent implements Serializable{

    public SchemaTools.BaseAction action;
}
