/* Stand-in (stubs/) for the AndEngine GLES2 engine, which no registry serves: only what this project calls; nothing is drawn. */
package org.andengine.ui.activity;

/** A game activity whose resources and scene are made in one go each. */
public abstract class SimpleBaseGameActivity extends BaseGameActivity {
}
