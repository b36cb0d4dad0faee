/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.util.math;

public final class MathUtils {
	private MathUtils() {
	}

	public static float radToDeg(final float pRad) {
		return (float) Math.toDegrees(pRad);
	}

	public static float degToRad(final float pDegree) {
		return (float) Math.toRadians(pDegree);
	}
}
