/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.audio.music;

/** Music is a device: none is played, so the manager is only a handle. */
public class MusicManager {
}
