package com.nordelio.games.common;

import org.anddev.andengine.entity.Entity;

/**
 * An entity waiting to be taken off a layer on the update thread.
 */
public class RemovedObject {
	public final Entity _sprite;
	public final int _layer;

	public RemovedObject(Entity pSprite, int pLayer) {
		this._sprite = pSprite;
		this._layer = pLayer;
	}
}
