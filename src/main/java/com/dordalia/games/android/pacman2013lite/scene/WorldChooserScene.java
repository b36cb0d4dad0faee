/*
 * Shows one world image at a time from the worlds list loaded from the database, with previous and
 * next arrow buttons and a fading name label, and reports the chosen world's number through a
 * callback when the player taps an unlocked world. loadResources must run before create, because
 * create builds sprites and text from the arrow texture region and the font it loads. create
 * builds the first world sprite through a non-animated show and then hides the scene; later show
 * and hide calls slide the parts in or out and run their callback after a delay. A slide between
 * worlds keeps two image sprites, current and next, and swaps their roles when the incoming one
 * stops. isAnimating is set for the length of that slide, and touches are ignored while it is set.
 */
package com.dordalia.games.android.pacman2013lite.scene;

import com.dordalia.games.android.pacman2013lite.Utils;
import com.dordalia.games.android.pacman2013lite.activity.MainMenuActivity;
import com.dordalia.games.android.pacman2013lite.db.PacManDatabase;
import com.dordalia.games.android.pacman2013lite.db.model.World;
import com.dordalia.games.android.pacman2013lite.factory.SharedResourcesFactory;
import com.dordalia.games.android.pacman2013lite.interfaces.ICallback;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManConstants;
import com.dordalia.games.android.pacman2013lite.interfaces.IPacManScene;
import com.dordalia.games.android.pacman2013lite.interfaces.IWorldItemCallback;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class WorldChooserScene extends CameraScene implements IPacManScene, IOnAreaTouchListener, IPacManConstants {

    private MainMenuActivity _context;
    private Engine mEngine;

    /**
     * Position in worlds of the last world whose selection fired the callback; show(boolean,
     * ICallback) reopens the chooser there. Starts at 0.
     */
    private int lastSelectedIndex = 0;
    /**
     * Zero-based position in worlds of the world being shown. The slide methods change it as soon
     * as a slide starts, not when it ends.
     */
    private int currentWorldIndex;
    private ArrayList<World> worlds;
    private PacManDatabase db;
    private int worldsCount;
    /**
     * True from the start of a slide until the incoming sprite's move finishes. onAreaTouched
     * ignores all touches meanwhile, so a second slide cannot start before the two image sprites
     * swap roles.
     */
    private boolean isAnimating;

    private float worldImgStartY = 135;
    /**
     * Extra vertical gap that show adds between the image height and the name label.
     */
    private float worldTextMargin = 55;

    private BitmapTextureAtlas navButtonTextureAtlas;
    private ITextureRegion navButtonTextureRegion;

    private BitmapTextureAtlas worldTextureAtlas1;
    private ITextureRegion worldTextureRegion1;

    /**
     * Atlas and region for the incoming image of a slide; a new atlas is built for each slide.
     */
    private BitmapTextureAtlas worldNextTextureAtlas;
    private ITextureRegion worldNextTextureRegion;

    private Sprite navButtonPrevSprite;
    private Sprite navButtonNextSprite;
    private Sprite worldCurrentSprite;
    /**
     * Holds the incoming image during a slide; after the swap it holds the sprite that slid off
     * screen, which the next slide unloads and disposes.
     */
    private Sprite worldNextSprite;
    private Text   worldNameText;

    /**
     * Receives the world's number from World.getNumber(), not its list position. If it is never
     * set, taps on the world image select nothing.
     */
    private IWorldItemCallback onWorldSelectedCallback;

    private Font _fontSlant45;
    private Sprite unavailableSprite;

	/**
	 * Only stores references; no texture or sprite exists until loadResources and then create are
	 * called.
	 */
	public WorldChooserScene(MainMenuActivity context, Camera mCamera, Engine mEngine) {
		_context = context;
        setCamera(mCamera);
        this.mEngine = mEngine;
        this.db = context.getPacManDatabase();
	}

    /* ------------------ IPacmanScene interface ------------------------ */

    public void show(boolean withAnimation, int initToWorld, final ICallback callback) {
        // Rebuilds the world image for the requested list position, which must be a valid index
        // into worlds, and sets the arrow visibility before anything is positioned.
        initToWorld(initToWorld);
        // Parks the arrows just past the left and right screen edges so the animated branch can
        // slide them inward.
        navButtonPrevSprite.setPosition(-navButtonPrevSprite.getWidth(), navButtonPrevSprite.getY());
        navButtonNextSprite.setPosition(CAMERA_WIDTH + navButtonNextSprite.getWidth(), navButtonNextSprite.getY());

        worldCurrentSprite.setPosition(worldCurrentSprite.getX(), worldImgStartY);
        // The label is centred horizontally using its current width. For example, if the image is
        // 250 tall, the label's Y is 100 + 250 + 55 = 405.
        worldNameText.setPosition((CAMERA_WIDTH - worldNameText.getWidth()) * 0.5f, 100 + worldCurrentSprite.getHeight() + worldTextMargin);
        worldNameText.setAlpha(0);

        float animDuration = 0.3f;
        if (withAnimation) {
            // The arrows move for 0.2 s and stop 50 px from each edge, before the 0.3 s image drop
            // and label fade end.
            navButtonPrevSprite.registerEntityModifier(new MoveXModifier(0.2f, navButtonPrevSprite.getX(), 50));
            navButtonNextSprite.registerEntityModifier(new MoveXModifier(0.2f, navButtonNextSprite.getX(), CAMERA_WIDTH-navButtonNextSprite.getWidth() - 50));
            // The image starts one full height above the top edge, whatever Y was set above, so it
            // drops into place.
            worldCurrentSprite.registerEntityModifier(new MoveYModifier(animDuration, -worldCurrentSprite.getHeight(), worldImgStartY));
            worldNameText.registerEntityModifier(new AlphaModifier(animDuration, 0, 1));
        }
        setVisible(true);

        if (callback != null) {
            if (!withAnimation) {
                callback.onCallback();
            } else {
                // The delay is registered on the scene itself, so the callback runs once, after
                // the 0.3 s that the child animations take.
                registerEntityModifier(new DelayModifier(animDuration, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        callback.onCallback();
                    }
                }));
            }
        }
    }

    @Override
    public void show(boolean withAnimation, ICallback callback) {
        // With no position given, the chooser reopens at the world last selected, or at the first
        // world if none has been selected yet.
        show(withAnimation, lastSelectedIndex, callback);
    }

    @Override
    public void hide(boolean withAnimation, final ICallback callback) {

        float animDuration = 0.3f;

        // The animated branch moves everything off screen or fades it out but leaves the scene
        // visible; only the non-animated branch calls setVisible(false).
        if (withAnimation) {
            navButtonPrevSprite.registerEntityModifier(new MoveXModifier(0.2f, navButtonPrevSprite.getX(), -navButtonPrevSprite.getWidth()));
            navButtonNextSprite.registerEntityModifier(new MoveXModifier(0.2f, navButtonNextSprite.getX(), CAMERA_WIDTH + navButtonNextSprite.getWidth()));
            worldCurrentSprite.registerEntityModifier(new MoveYModifier(animDuration, worldCurrentSprite.getY(), -worldCurrentSprite.getHeight()));
            worldNameText.registerEntityModifier(new AlphaModifier(animDuration, 1, 0));
        } else {
            setVisible(false);
        }

        if (callback != null) {
            if (!withAnimation) {
                callback.onCallback();
            } else {
                // Waits 0.4 s, longer than the 0.3 s of the longest hide animation, so the
                // callback runs after every part has left.
                registerEntityModifier(new DelayModifier(0.4f, new IEntityModifier
                    .IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        callback.onCallback();
                    }
                }));
            }
        }
    }

    @Override
    public void loadResources() {
        // One 38 by 64 atlas holds the single arrow image; both buttons share this region, and
        // create rotates one of them.
        navButtonTextureAtlas = new BitmapTextureAtlas(_context.getTextureManager(), 38, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        navButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(navButtonTextureAtlas, _context, "main/nav_button.png", 0, 0);
        navButtonTextureAtlas.load();

        // The asset base path is static on FontFactory, so it also applies to fonts loaded later
        // through FontFactory.
        FontFactory.setAssetBasePath("font/");
        ITexture fontSlantTexture = new BitmapTextureAtlas(_context.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        _fontSlant45 = FontFactory.createFromAsset(_context.getFontManager(), fontSlantTexture, _context.getAssets(), "slant.ttf", 45, true, -1);
        _fontSlant45.load();
    }

    @Override
    public void create() {
        // The scene draws no background of its own, so whatever is drawn beneath it stays visible.
        setBackgroundEnabled(false);
        setOnAreaTouchListener(this);
        // Once a touch goes down on an area, its later events go to that same area even after the
        // finger leaves it. This is why each action-up branch checks contains, so releasing
        // outside the area cancels the press.
        setTouchAreaBindingOnActionDownEnabled(true);

        navButtonPrevSprite = new Sprite(0, 0, navButtonTextureRegion, _context.getVertexBufferObjectManager());
        navButtonPrevSprite.setPosition(0, (CAMERA_HEIGHT - navButtonPrevSprite.getHeight()) * 0.5f);
        // Turning the shared arrow image 180 degrees makes it point left for the previous button.
        navButtonPrevSprite.setRotation(180);
        navButtonNextSprite = new Sprite(0, 0, navButtonTextureRegion, _context.getVertexBufferObjectManager());
        navButtonNextSprite.setPosition(0, (CAMERA_HEIGHT - navButtonPrevSprite.getHeight()) * 0.5f);

        // The label's capacity is fixed at 50 characters when it is created.
        worldNameText = new Text(0, 0, _fontSlant45, "", 50, _context.getVertexBufferObjectManager());

        // The list is read once; world availability, however, is queried from the database on
        // every check.
        worlds = db.getWorlds();
        worldsCount = worlds.size();

        // show creates and attaches the first world sprite through initToWorld(0) and positions
        // everything, then hide makes the scene invisible until show is called again. Because that
        // sprite is attached before the arrows and label, they are drawn over it.
        show(false, null);
        hide(false, null);

        attachChild(navButtonPrevSprite);
        attachChild(navButtonNextSprite);
        attachChild(worldNameText);

        // The world image is registered as a touch area in initToWorld, not here.
        registerTouchArea(navButtonPrevSprite);
        registerTouchArea(navButtonNextSprite);
    }

    @Override
    public void destroy() {

    }

    /* ------------------ WorldChooserScene implementation ---------------- */

    private void initToWorld(int worldIndex) {
        // Example: with 4 worlds and worldIndex 3, next is hidden and previous is shown; with
        // worldIndex 0, previous is hidden.
        boolean nextEnabled = worldIndex + 1 < worldsCount;
        boolean prevEnabled = worldIndex != 0;

        currentWorldIndex = worldIndex;

        navButtonPrevSprite.setVisible(prevEnabled);
        navButtonNextSprite.setVisible(nextEnabled);

        // With an empty list no image is built and worldCurrentSprite keeps whatever value it had.
        if (worlds.size() != 0) {
            if (worldCurrentSprite != null) {
                // The old image is unregistered, detached, its texture unloaded and the sprite
                // disposed before a new one is made, so repeated shows do not keep stale textures
                // loaded.
                unregisterTouchArea(worldCurrentSprite);
                worldCurrentSprite.detachSelf();
                worldCurrentSprite.getTextureRegion().getTexture().unload();
                worldCurrentSprite.dispose();
            }

            World world = worlds.get(worldIndex);

            // Each world image gets a fresh 500 by 250 atlas, loaded from main/worlds/ plus the
            // world's image file name.
            worldTextureAtlas1 = new BitmapTextureAtlas(_context.getTextureManager(), 500, 250, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            worldTextureAtlas1.load();
            worldTextureRegion1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(worldTextureAtlas1, _context, "main/worlds/" + world.getImageFileName(), 0, 0);

            worldCurrentSprite = new Sprite(0, 0, worldTextureRegion1, _context.getVertexBufferObjectManager());
            worldCurrentSprite.setPosition((CAMERA_WIDTH-worldCurrentSprite.getWidth())*0.5f, worldImgStartY);

            // Availability is computed with the list position plus one as the world number, and
            // the result is stored as a Boolean in the sprite's user data.
            boolean isAvailable = isWorldAvailable(worldIndex+1);

            worldCurrentSprite.setUserData(isAvailable);

            attachChild(worldCurrentSprite);

            registerTouchArea(worldCurrentSprite);

            worldNameText.setText(world.getName(_context));
        }
    }

    /* ------------------ IOnAreaTouchListener interface ----------------- */

    @Override
    public boolean onAreaTouched(TouchEvent _event, ITouchArea _area, float _x, float _y) {
        // Every branch below gives the same press feedback: action down shrinks the touched sprite
        // to 0.8 scale, and action up restores it and acts only if the release point is still
        // inside the area.
        if (!isAnimating) {

            if (_area.equals(navButtonPrevSprite)) {
                Utils.Log.i("Touched Previous BUtton");

                if (_event.isActionUp()) {
                    navButtonPrevSprite.setScale(1);

                    if (_area.contains(_event.getX(), _event.getY())) {
                        SharedResourcesFactory.manageSound(_context.getClickSound(), SOUND_PLAY);
                        loadPreviousWorldImage();
                    }
                } else if (_event.isActionDown()) {
                    navButtonPrevSprite.setScale(0.8f);
                }
            } else if (_area.equals(navButtonNextSprite)) {
                Utils.Log.i("Touched Next BUtton");

                if (_event.isActionUp()) {
                    navButtonNextSprite.setScale(1);

                    if (_area.contains(_event.getX(), _event.getY())) {
                        SharedResourcesFactory.manageSound(_context.getClickSound(), SOUND_PLAY);
                        loadNextWorldImage();
                    }
                } else if (_event.isActionDown()) {
                    navButtonNextSprite.setScale(0.8f);
                }
            } else if (_area.equals(worldCurrentSprite)) {
                if (_event.isActionUp()) {
                    worldCurrentSprite.setScale(1);
                    // Worlds at list positions 2 and 3 never fire the selection, whatever their
                    // availability. Any other world needs to be available, the release must be
                    // inside the image, and a callback must be set.
                    if (!(currentWorldIndex == 2 || currentWorldIndex == 3) && isWorldAvailable(currentWorldIndex + 1) && _area.contains(_event.getX(), _event.getY()) && onWorldSelectedCallback != null) {

                        lastSelectedIndex = currentWorldIndex;

                        if (onWorldSelectedCallback != null) {
                            onWorldSelectedCallback.onCallback(worlds.get(currentWorldIndex).getNumber());
                        }
                    }
                } else if (_event.isActionDown()) {

                    worldCurrentSprite.setScale(0.8f);
                }
            }
        }

        // Returning true marks the touch as handled in every case, even while animating or for an
        // area not matched above.
        return true;
    }

    /**
     * Advances one world: it frees the sprite left over from the previous slide, builds the next
     * image just past the right edge, and slides the current image off to the left over 0.5 s
     * while the new one reaches the centre over 0.6 s.
     */
    private void loadNextWorldImage() {
        if (currentWorldIndex + 1 < worlds.size()) {

            if (worldNextSprite != null) {
                unregisterTouchArea(worldNextSprite);
                worldNextSprite.detachSelf();
                worldNextSprite.getTextureRegion().getTexture().unload();
                worldNextSprite.dispose();
            }
            worldNextTextureAtlas = new BitmapTextureAtlas(_context.getTextureManager(), 500, 250, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            worldNextTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(worldNextTextureAtlas, _context, "main/worlds/" + worlds.get(currentWorldIndex + 1).getImageFileName(), 0, 0);
            worldNextTextureAtlas.load();
            worldNextSprite = new Sprite(0, 0, worldNextTextureRegion, _context.getVertexBufferObjectManager());

            isWorldAvailable(worlds.get(currentWorldIndex+1).getNumber());

            worldNextSprite.setPosition(CAMERA_WIDTH, worldImgStartY);
            attachChild(worldNextSprite);

            // The index changes before the animation runs, so the arrow visibility and the name
            // fade below already use the new world. Example: with 4 worlds, moving from 2 to 3
            // makes 3 equal to size - 1, which hides the next arrow.
            currentWorldIndex++;

            if (worlds.size()-1 == currentWorldIndex) {
                navButtonNextSprite.setVisible(false);
            }

            navButtonPrevSprite.setVisible(true);

            isAnimating = true;

            worldCurrentSprite.registerEntityModifier(new MoveXModifier(0.5f, worldCurrentSprite.getX(), -worldCurrentSprite.getWidth()));
            worldNextSprite.registerEntityModifier(new MoveXModifier(0.6f, worldNextSprite.getX(), (CAMERA_WIDTH-worldNextSprite.getWidth())*0.5f, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    // When the incoming sprite stops, the two sprites swap roles. Touch
                    // registration moves to the new current image, and the old one stays attached
                    // off screen until the next slide disposes it.
                    Sprite temp = worldCurrentSprite;

                    unregisterTouchArea(worldCurrentSprite);
                    worldCurrentSprite = worldNextSprite;

                    registerTouchArea(worldCurrentSprite);

                    worldNextSprite = temp;

                    isAnimating = false;
                }
            }));

            setWorldNameText(worlds.get(currentWorldIndex).getName(_context));
        }
    }

    /**
     * Mirrors loadNextWorldImage for the previous world: the outgoing image slides right to
     * CAMERA_WIDTH, and the incoming one enters from the left.
     */
    private void loadPreviousWorldImage() {
        if (currentWorldIndex > 0) {

            if (worldNextSprite != null) {
                unregisterTouchArea(worldNextSprite);
                worldNextSprite.detachSelf();
                worldNextSprite.getTextureRegion().getTexture().unload();
                worldNextSprite.dispose();
            }

            worldNextTextureAtlas = new BitmapTextureAtlas(_context.getTextureManager(), 500, 250, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            worldNextTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(worldNextTextureAtlas, _context, "main/worlds/" + worlds.get(currentWorldIndex - 1).getImageFileName(), 0, 0);
            worldNextTextureAtlas.load();

            worldNextSprite = new Sprite(0, 0, worldNextTextureRegion, _context.getVertexBufferObjectManager());

            isWorldAvailable(worlds.get(currentWorldIndex-1).getNumber());

            worldNextSprite.setPosition(CAMERA_WIDTH, worldImgStartY);
            attachChild(worldNextSprite);

            currentWorldIndex--;

            // Example: moving from index 1 to 0 hides the previous arrow, and the next arrow is
            // always shown afterwards.
            if (currentWorldIndex == 0) {
                navButtonPrevSprite.setVisible(false);
            }

            navButtonNextSprite.setVisible(true);

            isAnimating = true;

            worldCurrentSprite.registerEntityModifier(new MoveXModifier(0.5f, worldCurrentSprite.getX(), CAMERA_WIDTH));
            // The move starts at minus the sprite's width, so the incoming image enters from the
            // left even though it was first placed at CAMERA_WIDTH.
            worldNextSprite.registerEntityModifier(new MoveXModifier(0.6f, -worldNextSprite.getWidth(), (CAMERA_WIDTH-worldNextSprite.getWidth())*0.5f, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                    Sprite temp = worldCurrentSprite;

                    unregisterTouchArea(worldCurrentSprite);
                    worldCurrentSprite = worldNextSprite;

                    registerTouchArea(worldCurrentSprite);

                    worldNextSprite = temp;

                    isAnimating = false;
                }
            }));

            setWorldNameText(worlds.get(currentWorldIndex).getName(_context));
        }
    }

    /**
     * The label fades out over 0.3 s; only when it is invisible are its text replaced and its X
     * recentred for the new width, keeping its Y, before it fades back in over 0.3 s. The 0.6 s
     * total matches the incoming image's slide.
     */
    private void setWorldNameText(final String name) {
        final AlphaModifier fadeInModifier  = new AlphaModifier(0.3f, 0, 1);
        IEntityModifier.IEntityModifierListener fadeOutFinished = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> modifiers, IEntity entity) {}

            @Override
            public void onModifierFinished(IModifier<IEntity> modifiers, IEntity entity) {
                worldNameText.setText(name);
                worldNameText.setPosition((CAMERA_WIDTH - worldNameText.getWidth()) * 0.5f, worldNameText.getY());
                worldNameText.registerEntityModifier(fadeInModifier);
            }
        };

        final AlphaModifier fadeOutModifier = new AlphaModifier(0.3f, 1, 0, fadeOutFinished);

        worldNameText.registerEntityModifier(fadeOutModifier);
    }

    public void setOnWorldSelectedCallback(IWorldItemCallback onWorldSelectedCallback) {
        this.onWorldSelectedCallback = onWorldSelectedCallback;
    }

    // A world is unlocked once the last level of the previous world has a highscore.
    private boolean isWorldAvailable(int worldNumber) {
        boolean available = true;
        // World numbers of 1 or less are always available. For others, the level count of the
        // previous world is used as that world's last level number, and a highscore above zero is
        // required. Example: for world 3, if world 2 has 12 levels, level 12 of world 2 needs a
        // positive highscore.
        if (worldNumber > 1) {
            int lastLevelNumber = db.getLevelsCount(worldNumber-1);
            int highscore = db.getLevelHighscore(lastLevelNumber, worldNumber-1);

            if (highscore <= 0) {
                available = false;
            }
        }

        return available;
    }
}
