/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public interface IEntity extends IUpdateHandler {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	boolean isVisible();

	void setVisible(boolean pVisible);

	/** The point at the middle of the entity, in the coordinates of its root (the scene). */
	float[] getSceneCenterCoordinates();

	void registerEntityModifier(IEntityModifier pEntityModifier);

	boolean detachSelf();
}
