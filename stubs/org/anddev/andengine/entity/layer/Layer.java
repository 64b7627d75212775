/** Stand-in for AndEngine (GLES1): an ordered list of entities updated each frame. Not the real engine. */
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;

public class Layer {
	private final ArrayList<Entity> mEntities = new ArrayList<Entity>();

	public void addEntity(final Entity pEntity) {
		this.mEntities.add(pEntity);
	}

	public boolean removeEntity(final Entity pEntity) {
		return this.mEntities.remove(pEntity);
	}

	public int getEntityCount() {
		return this.mEntities.size();
	}

	public Entity getEntity(final int pIndex) {
		return this.mEntities.get(pIndex);
	}

	public void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Entity> entities = new ArrayList<Entity>(this.mEntities);
		for (int i = 0; i < entities.size(); i++) {
			entities.get(i).onUpdate(pSecondsElapsed);
		}
	}
}
