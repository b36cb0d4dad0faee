/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

/** A short sound. */
public class Sound extends BaseAudioEntity {
}
