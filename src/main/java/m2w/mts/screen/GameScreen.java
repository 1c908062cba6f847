/*
 * Base for the game's screens, keeping input, timing, camera and sprite batch in static state
 * shared by every screen. updateInput is meant to run once per frame: it samples touch, maps the
 * touch point into the 480x800 camera space, passes the raw frame delta through the shared
 * DeltaSmoother and derives tiltSpeed from accelerometer X. Each constructor recentres the camera,
 * gives its matrix to the shared batch and recomputes the landscape test. Subclasses supply the
 * render, update and lifecycle methods.
 */
package m2w.mts.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Orientation;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import m2w.mts.engine.graphics.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import m2w.mts.framework.game.BaseGame;
import m2w.mts.framework.util.DeltaSmoother;

public abstract class GameScreen {
    public BaseGame owner;
    protected GL10 gl = Gdx.app.getGraphics().getGL10();
    public static BitmapFont font;
    public static Music music;
    public static boolean paused = false;
    public static boolean justTouched = false, touched = false;
    public static Vector3 touchPos = new Vector3();
    public static float deltaTime = 0;
    public static float tiltSpeed = 0;
    /**
     * Holds the last reading that counted as a move; the next line adds the current reading, its
     * change, and the running total of counted changes.
     */
    private static float lastAccelX = 0;
    private static float accelX = 0, accelStep = 0, tiltAccum = 0;
    protected static OrthographicCamera camera = new OrthographicCamera(480f, 
    		800f);
    public static SpriteBatch batch = new SpriteBatch();
    protected static boolean fontLoaded = false;
    /**
     * True only on landscape-native devices with fewer than 384000 pixels (480 times 800); on
     * those devices the accelerometer X sign is flipped.
     */
    protected static boolean landscape = Gdx.input.getNativeOrientation() == Orientation.Landscape 
    		&& Gdx.graphics.getHeight() * Gdx.graphics.getWidth() < 384000f;
    private static DeltaSmoother smoother = new DeltaSmoother(); 
    public static void loadFont() {
        font = new BitmapFont(Gdx.files.internal("black.fnt"), 
        		Gdx.files.internal("bwad8.png"), false);
        fontLoaded = false;
    }
    /** Reads touch state and turns accelerometer changes into a decaying tilt speed. */
    public static void updateInput() { 
    	justTouched = Gdx.input.justTouched();
    	touched = Gdx.input.isTouched();
    	touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
    	// Unprojecting turns screen pixels, with Y pointing down, into world units, so touchPos
    	// matches the drawing space.
    	camera.unproject(touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0)); 
    	deltaTime = smoother.smooth(Gdx.graphics.getDeltaTime());
    	if(landscape) accelX = -Gdx.app.getInput().getAccelerometerX(); 
    	else accelX = Gdx.app.getInput().getAccelerometerX();
    	// A change beyond ±0.05 is added to tiltAccum and becomes the new baseline; smaller
    	// changes count as noise and leave the baseline where it was.
    	if((accelStep = accelX - lastAccelX) > .05f || accelStep < - .05f) { 
    		tiltAccum += accelStep;
    		lastAccelX = accelX;
    		// tiltSpeed follows the total only past ±0.25; for example, steps of 0.1 three frames
    		// running give totals of 0.1, 0.2 and 0.3, and tiltSpeed becomes 0.3 on the third
    		// frame.
    		if((tiltAccum > .25f || tiltAccum < -.25f)) 
    			tiltSpeed = tiltAccum;
    	} else if(tiltAccum > .25f || tiltAccum < -.25f) {
    		tiltSpeed = tiltAccum;  
    	} else if(tiltSpeed > 0) { 
    		tiltSpeed -= .015f; 
    		if(tiltSpeed < 0) tiltSpeed = 0;
    	} else if(tiltSpeed < 0) {
    		tiltSpeed += .015f; 
    		if(tiltSpeed > 0) tiltSpeed = 0;
    	} 
    }
    
    public static float elapsed = 0; 
    
    public static boolean active = true; 
    
    public GameScreen(BaseGame game){
        this.owner = game;
        fontLoaded = false; 
    	// Centring the camera at (240, 400) puts world (0, 0) at the bottom-left of the 480x800
    	// view.
    	camera.position.set(240f, 400f, 0); 
		camera.update();
        batch.setProjectionMatrix(camera.combined);
        landscape = Gdx.input.getNativeOrientation() == Orientation.Landscape
        		&& Gdx.graphics.getHeight() * Gdx.graphics.getWidth() < 384000f;
    }
    public int counter = 0;
    public abstract void dispose();
    public abstract void render(float delta);
    public abstract void update(float delta);
    public abstract void show();
    public abstract void hide();

}
