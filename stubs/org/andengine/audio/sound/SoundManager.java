/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.audio.sound;

/** Sounds are a device: none is played, so the manager is only a handle. */
public class SoundManager {
}
