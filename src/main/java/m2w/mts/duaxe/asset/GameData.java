/*
 * Static lookup tables of asset and part names, plus a few mutable geometry and camera values,
 * shared as plain public statics. Parallel tables are matched by index: the per-level ones
 * (motoNames, motoParts, motoPartSets, motoImages, actionImageSets, characterNames, actionNames,
 * characterImages) all have four rows and are indexed by level, as Assets.loadLevel does, while
 * carNames and carParts have six rows each. final fixes only the array references; setQuadSize
 * overwrites unitQuad's vectors and setCameraOffset the camera fields.
 */
package m2w.mts.duaxe.asset;

import com.badlogic.gdx.math.Vector2;

public final class GameData 
{
  /**
   * Six entries, like cjNames, sceneNames and sceneImages; not final, so values can change at run
   * time.
   */
  public static int[] coinCounts = new int[]
  {
    10, 10, 10, 10, 20, 30
  };

  public static final String[] cjNames = new String[]
  {
    "cj00",
    "cj01",
    "cj02",
    "cj03",
    "cj04",
    "cj05"
  };

  /**
   * Row lengths differ from one another and from the matching sceneImages rows.
   */
  public static final String[][] sceneNames = new String[][]
  {
    {"ROAD", "CACTUS", "MOUNTAIN", "DOOR"},
    {"Road", "House", "Tree", "Tree2", "Add", "Light", "Wall"},
    {"Road", "pillar", "Wall"},
    {"ROAD", "HOUSE", "Brigde", "TREE", "ADD", "DOOR"},
    {"Road", "Mountain", "DOOR-2", "Tree"},
    {"ROAD", "WALL_2", "DOOR"}
  };

  public static final String[][] sceneImages = new String[][]
  {
    {"qpicog.jpg", "empyvl.jpg", "dmkeffzoutytjf.jpg"},
    {"iwqpcf.jpg", "pjimeuzltw.jpg", "prhvkt.png", "xel5q.png", "zbwscbo.png"},
    {"kebiif.jpg", "wgkyo.jpg", "mslil.jpg"},
    {"oiwg.jpg", "aknwxz7hov8p.jpg", "oqqe.png", "hvujc0ci.jpg"},
    {"jrxlouxvr.png", "5eg46oc.jpg"},
    {"o1vmylfrx.jpg", "7egp.jpg"}
  };
  
  public static final String[] carNames = new String[]
  {
    "car1",
    "car2",
    "car3",
    "car4",
    "bus",
    "truck"
  };

  /**
   * Every row holds four names, and the row count matches carNames.
   */
  public static final String[][] carParts = new String[][]
  {
    {"CAR1", "Light_left", "Light_right", "CAR_shadow"},
    {"CAR2", "Light_left", "Light_right", "CAR_shadow"},
    {"DD1", "DD1_left", "DD1_right", "DD1_shadow"},
    {"DD2", "DD2_left", "DD2_right", "DD2_shadow"},
    {"BUS", "Light_left", "Light_right", "BUS_shadow"},
    {"Truck", "Light_left", "Light_right", "Truck_shadow"}
  };
  
  public static final String[][] backgroundImages = new String[][]
  {
    {"jtvfer.jpg", "pghdjk.jpg"},
    {"lqn.jpg"},
    {"sfu88.jpg"}
  };

  /**
   * Index into every per-level table; Assets.loadLevel reads it, so it must be 0 to 3 when that
   * runs.
   */
  public static int level = 0;
  
  public static final String[] motoNames = new String[]
  {
    "moto2",
    "moto0",
    "moto1",
    "moto3"
  };
  
  /**
   * Rows 0 and 3 have four names, rows 1 and 2 only three.
   */
  public static final String[][] motoParts = new String[][]
  {
    {"Moto-1", "Shadow", "jiasu", "weiqi"},
    {"Moto", "Shadow", "jiasu"},
    {"Moto", "Shadow_fat", "jiasu"},
    {"moto", "Shadow", "jiasu", "weiqi"}
  };

  private static final String[][] motoPartSetA = new String[][]
  {
    {"Shadow"},
    {"jiasu"},
    {"weiqi"}
  };

  private static final String[][] motoPartSetB = new String[][]
  {
    {"Shadow"},
    {"jiasu"},
    {"jiasu"}
  };

  private static final String[][] motoPartSetC = new String[][]
  {
    {"Shadow_fat"},
    {"jiasu"},
    {"jiasu"}
  };

  private static final String[][] motoPartSetD = new String[][]
  {
    {"Shadow"},
    {"jiasu"},
    {"weiqi"}
  };

  /**
   * Each set is three single-name rows; sets B and C repeat their second name in the third row.
   */
  public static final String[][][] motoPartSets = new String[][][]
  {
    motoPartSetA,
    motoPartSetB,
    motoPartSetC,
    motoPartSetD
  };
  
  public static final String[] motoImages = new String[]
  {
    "ertvcv.jpg",
    "ethfp.jpg",
    "fzfo.jpg",
    "kxfq6.jpg"
  };

  private static final String[][] actionImagesA = new String[][]
  {
    {"v4pbwfsc.png"},
    {"qryr.png", "fy4g.png", "ixka.png"}
  };
  
  private static final String[][] actionImagesB = new String[][]
  {
    {"2gcawpiove.png"},
    {"cuo7.png", "vobv.png", "gku2.png"}
  };
  
  private static final String[][] actionImagesC = new String[][]
  {
    {"7ps3giewyyfx.png"},
    {"wbsr.png", "gkmh.png", "uowc.png"}
  };
  
  private static final String[][] actionImagesD = new String[][]
  {
    {"ygwtnqo.png"},
    {"oidk.png", "argy.png", "vvpb.png"}
  };
  
  public static final String[] hudImages = new String[]
  {
    "jwz.png",
    "cw9.png",
    "kwc.png"
  };

  /**
   * Each level's set is a one-image row then a three-image row; loadLevel queues every image in
   * both.
   */
  public static final String[][][] actionImageSets = new String[][][]
  {
    actionImagesA,
    actionImagesB,
    actionImagesC,
    actionImagesD
  };

  public static final String[] characterNames = new String[]
  {
    "gay",
    "cat",
    "fat",
    "savage"
  };

  /**
   * Row lengths are 5, 8, 8 and 9; row 3 lists role_ACT_B2 and role_ACT_YU2 twice each.
   */
  public static final String[][] actionNames = new String[][]
  {
    {"Motorcyclist-1", "Action-1", "Action-2", "Action-3", "Actiuon-Hand"},
    {"Cat-Girl", "Action-1", "Action-2", "Action-3", "Action-4", "Action-Hair-1", "Action-Hair-2", "Action-Hair-3"},
    {"Fat", "Action-0", "Action-2", "Action-leg-left", "Action-leg-right", "Action-s", "Action-left", "Action-right"},
    {"role", "role_ACT_B1", "role_ACT_B2", "role_ACT_B3", "role_ACT_B2", "role_ACT_YU1", "role_ACT_YU2", "role_ACT_YU3", "role_ACT_YU2"}
  };

  public static final String[] characterImages = new String[]
  {
    "sytfuvrlmygqma.jpg",
    "t8uibrka.jpg",
    "4i9xd.jpg",
    "lk3a.jpg"
  };
  
  public static final String[] foodNames = new String[]
  {
    "Food-left",
    "Food-right",
    "Food_light_left",
    "Food_light_right"
  };

  /**
   * Square of side 1 centred on the origin, counter-clockwise from bottom left; setQuadSize
   * rewrites these vectors in place, so any holder of the array or its elements sees the new size.
   */
  public static final Vector2[] unitQuad = new Vector2[]
  {
    new Vector2(-0.5f, -0.5f),
    new Vector2(0.5f, -0.5f),
    new Vector2(0.5f, 0.5f),
    new Vector2(-0.5f, 0.5f)
  };

  /**
   * Side-2 square that no method here resizes.
   */
  public static final Vector2[] doubledQuad = new Vector2[]
  {
    new Vector2(-1.0f, -1.0f),
    new Vector2(1.0f, -1.0f),
    new Vector2(1.0f, 1.0f),
    new Vector2(-1.0f, 1.0f)
  };

  public static final String[] effectImages = new String[]
  {
    "s5rgga.png",
    "kofi2q.png",
    "3nzjdj.png",
    "namrfm.png"
  };

  public static final String[] propImages = new String[]
  {
    "bei2dm.png",
    "ujtdyv.png",
    "slm9e3.png"
  };

  public static void setQuadSize(boolean large) 
  {
    // large gives half-size 30, a 60-unit square; otherwise the original ±0.5 square is restored.
    float halfSize = large ? 30 : 0.5f;
    
    unitQuad[0].set(-halfSize, -halfSize);
    unitQuad[1].set(halfSize, -halfSize);
    unitQuad[2].set(halfSize, halfSize);
    unitQuad[3].set(-halfSize, halfSize);
  }

  /**
   * Left/right and bottom/top start equal in pairs, and setCameraOffset keeps them so.
   */
  public static float cameraLeft = 5.0f;
  public static float cameraBottom = -35.0f;
  public static float cameraRight = 5.0f;
  public static float cameraTop = -35.0f;
  public static float cameraDistance = 120.0f;

  public static void setCameraOffset(float offset)
  {
    // Offset 0 gives left = right = 5 and bottom = top = -40, 5 lower than the initial -35; offset
    // 10 gives 15 and -30.
    cameraLeft = 5 + offset;
    cameraBottom = -35 - 5 + offset;
    cameraRight = 5 + offset;
    cameraTop = -35 - 5 + offset;
  }

  /**
   * Three names, one fewer than motoNames.
   */
  public static final String[] motoAtlasNames = new String[]
  {
    "moto00",
    "moto01",
    "moto02"
  };
}
