package com.dordalia.games.android.pacman2013lite.objects;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.sprite.Sprite;

/** A sprite and body structure class */
public class WallSpriteBody {

	private Body mBody;
	private Sprite mSprite;
	
	/** This class encapsulates the sprite and body complex
	 * @param _body The body in the physics simulation
	 * @param _sprite THe sprite on the screen
	 * */
	public WallSpriteBody(Body _body, Sprite _sprite){
		mBody = _body;
		mSprite = _sprite;
	}
	
	/** @return The body controlling the wall sprite */
	public Body getBody(){
		return mBody;
	}
	
	/** @return The wall sprite controlled by a physics body*/
	public Sprite getSprite(){
		return mSprite;
	}
	
}
