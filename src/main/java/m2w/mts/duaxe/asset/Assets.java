/*
 * Central static hub for game graphics and audio: it queues textures, atlases and model animations
 * on one shared libGDX AssetManager, builds a few atlases and regions directly, and draws digits,
 * the money bar and wrapped text from them. The load and ensure methods only queue work; the
 * manager must be updated until loading finishes before the get methods can return those assets.
 * Level loading reads its file names from GameData, indexed by GameData.level. loadMainScreen must
 * run before the draw methods that read commonAtlas or the regions it fills.
 */
package m2w.mts.duaxe.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import m2w.mts.engine.graphics.AnimatedSprite;
import m2w.mts.engine.graphics.ResourceTextures;
import m2w.mts.engine.graphics.model.ModelLoader;
import m2w.mts.duaxe.MainActivity;
import m2w.mts.duaxe.R;

public final class Assets
{
  /**
   * Single manager behind every load, ensure, get and unload method in this class.
   */
  public static AssetManager assetManager;

  /**
   * Built directly by loadMainScreen rather than through assetManager, so unload() never releases
   * it; the digit and money drawing methods read it.
   */
  public static TextureAtlas commonAtlas;

  /**
   * Built directly by loadStore, also outside assetManager.
   */
  public static TextureAtlas storeAtlas;


  static
  {
    assetManager = new AssetManager();
    // The custom loader has to be registered before any ModelLoader asset is queued, or the
    // manager has no loader for that type; the static block does this on first use of the class.
    assetManager.setLoader(ModelLoader.class, new ModelLoader.Loader());
  }


  /**
   * Returns an animation that has finished loading; libGDX's get throws if the path is not loaded
   * yet.
   */
  public static ModelLoader getAnimation(String path)
  {
    return assetManager.get(path, ModelLoader.class);
  }

  public static void drawHang(SpriteBatch batch)
  {
    // Fixed screen position; hang stays null until loadMainScreen runs.
    batch.draw(hang, 0.0f, 702.0f);
  }

  public static void drawTree(SpriteBatch batch)
  {
    batch.draw(tree, 230.0f, 600.0f);
  }

  /**
   * Per-digit advance in drawNumber and the per-digit width drawMoneyBar reserves; it is public
   * and mutable, so changing it moves both layouts.
   */
  public static float digitWidth = 18.0f;

  /**
   * Each character c is drawn from the atlas region named "w" + c, 20 units wide (2 + digitWidth)
   * but advanced only digitWidth, so neighbours overlap by 2. For "42" at x = 10 the digits land
   * at x = 10 and 28.
   */
  public static void drawNumber(SpriteBatch batch, float x, float y, String digits)
  {
    float currentX = x;

    for (int i = 0; i < digits.length(); ++i)
    {
      String digitName = "w" + digits.substring(i, i + 1);
      TextureRegion digitRegion = newRegion(commonAtlas, digitName);
      batch.draw(digitRegion, currentX, y, 2.0F + digitWidth, 20.0F);
      currentX += digitWidth;
    }
  }

  public static void drawCenteredNumber(SpriteBatch batch, float x, float y, String digits)
  {
    float step = 18.0f;
    // Starts half the total advance left of x: for "123", halfWidth = 3 * 18 / 2 = 27, so digits
    // start at x - 27, x - 9 and x + 9.
    float halfWidth = digits.length() * step / 2.0f;
    float currentX = x - halfWidth;

    for (int i = 0; i < digits.length(); ++i)
    {
      String digitName = "w" + digits.substring(i, i + 1);
      TextureRegion digitRegion = newRegion(commonAtlas, digitName);
      batch.draw(digitRegion, currentX, y, 20.0F, 20.0F);
      currentX += step;
    }
  }

  public static void drawScore(SpriteBatch batch, float x, float y, String digits)
  {
    float currentX = x;

    for (int i = 0; i < digits.length(); ++i)
    {
      String digitName = "w" + digits.substring(i, i + 1);
      TextureRegion digitRegion = newRegion(commonAtlas, digitName);
      // Score digits are larger, 22 by 25, and advance 20, so they overlap by 2 like drawNumber.
      batch.draw(digitRegion, currentX, y, 22.0f, 25.0f);
      currentX += 20.0f;
    }
  }

  /**
   * Wraps the atlas region in a new TextureRegion, so the caller can adjust its copy without
   * touching the atlas entry.
   */
  public static TextureRegion newRegion(TextureAtlas textureAtlas, String path)
  {
    return new TextureRegion(textureAtlas.findRegion(path));
  }

  /**
   * Queues every car animation plus the "food" one, skipping any already loaded.
   */
  public static void loadCarTextures()
  {
    for (int i = 0; i < GameData.carNames.length; ++i)
    {
      ensureAnimation(GameData.carNames[i]);
    }

    ensureAnimation("food");
  }

  /**
   * The atlas is built immediately and belongs to the caller, not to assetManager.
   */
  private static TextureAtlas newAtlas(String atlasName)
  {
    return new TextureAtlas(atlasName);
  }

  public static TextureAtlas getAtlas(String atlasName)
  {
    return assetManager.get(atlasName, TextureAtlas.class);
  }
  
  public static Texture getTexture(String path) 
  {
    return assetManager.get(path, Texture.class);
  }

  private static void loadAtlas(String atlasName)
  {
    assetManager.load(atlasName, TextureAtlas.class);
  }

  private static void loadAnimation(String path)
  {
    assetManager.load(path, ModelLoader.class);
  }

  private static void loadLinearTexture(String path)
  {
    // Queued with linear min and mag filtering and no mipmaps.
    TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
    
    parameter.minFilter = Texture.TextureFilter.Linear;
    parameter.magFilter = Texture.TextureFilter.Linear;
    parameter.genMipMaps = false;
    
    assetManager.load(path, Texture.class, parameter);
  }

  private static void loadMipmapTexture(String path)
  {
    TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();

    parameter.minFilter = Texture.TextureFilter.MipMap;
    parameter.magFilter = Texture.TextureFilter.Linear;
    // Mipmaps are generated at load time so the MipMap minification filter has levels to sample.
    parameter.genMipMaps = true;
    
    assetManager.load(path, Texture.class, parameter);
  }

  /**
   * Loads right away, outside assetManager, so unload() does not release the returned texture;
   * newLinearTexture below works the same way.
   */
  public static Texture newMipmapTexture(String path) 
  {
    Texture texture = new Texture(Gdx.files.internal(path), true);

    texture.setFilter(Texture.TextureFilter.MipMap, Texture.TextureFilter.Linear);
    
    return texture;
  }

  public static Texture newLinearTexture(String path) 
  {
    Texture texture = new Texture(Gdx.files.internal(path));

    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

    return texture;
  }

  public static Sound newSound(String path)
  {
    return Gdx.audio.newSound(Gdx.files.internal(path));
  }

  public static Music newMusic(String path) 
  {
    return Gdx.audio.newMusic(Gdx.files.internal(path));
  }

  public static void unload(String path) 
  {
    // The isLoaded guard turns unloading an unknown or unfinished path into a no-op.
    if (assetManager.isLoaded(path)) 
    {
      assetManager.unload(path);
    }
  }

  /**
   * Queues everything for GameData.level; each per-level table it indexes has four rows, so level
   * must be 0 to 3. Motorbike and character images get mipmaps, action and HUD images linear
   * filtering.
   */
  public static void loadLevel()
  {
    loadMipmapTexture(GameData.motoImages[GameData.level]);

    for (int i = 0; i < GameData.actionImageSets[GameData.level].length; ++i)
    {
      for (int j = 0; j < GameData.actionImageSets[GameData.level][i].length; ++j)
      {
        loadLinearTexture(GameData.actionImageSets[GameData.level][i][j]);
      }
    }
    
    for (int i = 0; i < GameData.hudImages.length; ++i)
    {
      loadLinearTexture(GameData.hudImages[i]);
    }
    
    loadAnimation(GameData.motoNames[GameData.level]);

    loadMipmapTexture(GameData.characterImages[GameData.level]);
    
    loadAnimation(GameData.characterNames[GameData.level]);

    // Backgrounds and the play atlas go through the ensure helpers, so loading a later level does
    // not queue them again once loaded.
    loadBackgrounds();
    
    ensureAtlas("play");
  }
  
  public static void loadBackgrounds()
  {
    // Same check as ensureTexture, but this image is queued with mipmaps.
    if (!assetManager.isLoaded("qlcyl.png"))
    {
      loadMipmapTexture("qlcyl.png");
    }
    
    ensureTexture("jtpk.jpg");

    for (int i = 0; i < GameData.propImages.length; ++i)
    {
      ensureTexture(GameData.propImages[i]);
    }
    
    ensureAnimation("prop");
  }

  public static void ensureAtlas(String atlasName)
  {
    // isLoaded is true only once loading has finished, so a name still waiting in the queue passes
    // this check and is queued again.
    if (!assetManager.isLoaded(atlasName))
    {
      loadAtlas(atlasName);
    }
  }

  private static void ensureTexture(String assetName)
  {
    if (!assetManager.isLoaded(assetName))
    {
      loadLinearTexture(assetName);
    }
  }

  private static void ensureAnimation(String animationName)
  {
    if (!assetManager.isLoaded(animationName))
    {
      loadAnimation(animationName);
    }
  }

  public static AnimatedSprite titleAnimation;

  public static AnimatedSprite loadingAnimation;
  
  public static TextureRegion cover;

  public static TextureRegion background;
  public static TextureRegion tree;
  public static TextureRegion hang;
  /**
   * Filled by loadMainScreen; drawMoneyBar places entries 1 and 3 around entry 2, which it
   * stretches to fit the number.
   */
  public static TextureRegion[] moneyRegions = new TextureRegion[5];

  public static void loadMainScreen()
  {
    // Assigned first because the regions and both sprites below read it.
    commonAtlas = newAtlas("common");

    TextureAtlas mainAtlas = newAtlas("background");
    background = newRegion(mainAtlas, "Main Interface_BG");

    tree = newRegion(commonAtlas, "tree");
    hang = newRegion(commonAtlas, "Hang");
    
    moneyRegions[0] = newRegion(commonAtlas, "UI_SELECT_MoneyMain");
    moneyRegions[1] = newRegion(commonAtlas, "UI_SELECT_Moneyleft");
    moneyRegions[2] = newRegion(commonAtlas, "UI_SELECT_Moneymiddle");
    moneyRegions[3] = newRegion(commonAtlas, "UI_SELECT_Moneyright");
    moneyRegions[4] = newRegion(commonAtlas, "money");

    cover = newRegion(commonAtlas, "Main Interface_cover");

    button1 = newRegion(commonAtlas,"BUTTON_1");
    button2 = newRegion(commonAtlas,"BUTTON_2");

    // Each cast assumes Gdx.app is the MainActivity; any other application type throws
    // ClassCastException here.
    ResourceTextures.loadTexture(R.drawable.actions_role, ((MainActivity)Gdx.app).getApplicationContext());
    ResourceTextures.loadTexture(R.drawable.light, ((MainActivity)Gdx.app).getApplicationContext());

    ResourceTextures.loadTexture(R.drawable.title, ((MainActivity)Gdx.app).getApplicationContext());
    titleAnimation = new AnimatedSprite(ResourceTextures.getTexture(R.drawable.title), commonAtlas, new Vector2(-247, 515), false, true);
    // Both sprites start playing as soon as they are built.
    titleAnimation.play();

    ResourceTextures.loadTexture(R.drawable.loading, ((MainActivity)Gdx.app).getApplicationContext());
    loadingAnimation = new AnimatedSprite(ResourceTextures.getTexture(R.drawable.loading), commonAtlas, new Vector2(0.0f, 515.0f), true);
    loadingAnimation.play();

    ResourceTextures.loadTexture(R.drawable.fly, ((MainActivity)Gdx.app).getApplicationContext());
    ResourceTextures.loadTexture(R.drawable.ready, ((MainActivity)Gdx.app).getApplicationContext());

    ResourceTextures.loadTexture(R.drawable.coin, ((MainActivity)Gdx.app).getApplicationContext());
  }

  public static void loadMenu() 
  {
    // Queued unconditionally, unlike the ensure helpers; loadStatic does the same.
    loadAtlas("menu");
  }

  public static void loadStatic()
  {
    loadAtlas("s1");
    loadAtlas("s2");
  }

  public static TextureRegion button1;
  public static TextureRegion button2;

  public static void loadStore() 
  {
    storeAtlas = newAtlas("store");
  }

  public static void loadCjTextures()
  {
    for (int i = 0; i < GameData.cjNames.length; ++i)
    {
      ensureAnimation(GameData.cjNames[i]);
    }
  }

  public static void loadShine() 
  {
    ensureAnimation("shine");
  }

  /**
   * The middle piece is stretched to 25 + digitWidth per digit, at least 100: 42 coins gives 61,
   * raised to 100; 12345 gives 115. The right cap follows the stretched middle, the coin icon sits
   * 20 units left of it, and regions must hold at least two entries.
   */
  public static void drawMoneyBar(SpriteBatch batch, TextureRegion[] regions) 
  {
    String score = "" + GameData2.coins;
    float scoreLength = 25.0f + Assets.digitWidth * score.length();
    scoreLength = scoreLength < 100 ? 100 : scoreLength;

    batch.draw(moneyRegions[1], 100.0f, 655.0f);
    batch.draw(moneyRegions[2], 100 + moneyRegions[1].getRegionWidth(), 655.0f, scoreLength, moneyRegions[2].getRegionHeight());
    // Digits start at the inner edge of the left cap, inside the stretched middle.
    Assets.drawNumber(batch, 100 + moneyRegions[1].getRegionWidth(), 665.0f, score);
    batch.draw(moneyRegions[3], 100 + moneyRegions[1].getRegionWidth() + scoreLength, 655.0f);
    batch.draw(moneyRegions[4], 100 + moneyRegions[1].getRegionWidth() + scoreLength - 20, 665.0f);
    batch.draw(moneyRegions[0], 5.0f, 660.0f);
    batch.draw(regions[0], 15.0f, 673.0f);
    batch.draw(regions[1], 125.0f, 692.0f);
  }

  // Draws the text in chunks of 'length' characters, each chunk 20 units below the previous one.
  public static void drawWrappedText(SpriteBatch batch, String s, float x, float y, BitmapFont fnt, float scale, float space, int length)
  {
    // The two arguments are the horizontal and vertical scale; it is reset to 1 at the end so
    // later draws with the same font are unaffected.
    fnt.setScale(scale, space);

    int start;
    float curY;
    int len;
    curY = y;
    start = 0;
    len = s.length();
    
    // Only full chunks are drawn in the loop and the remainder, possibly the whole string, after
    // it. For a 25-character s with length 10: characters 0-10 at y, 10-20 at y - 20, 20-25 at y -
    // 40.
    while (len > length)
    {
      fnt.draw(batch, s, x, curY, start, start + length);
      curY -= 20.0f;
      len -= length;
      start += length;
    }

    fnt.draw(batch, s, x, curY, start, start + len);

    fnt.setScale(1.0f);
  }
}
